/*
 * Binds FlightTermsDialog's passenger-type spinner, conditions list and progress bar from source
 * through the finder; reset nulls all three.
 */
package cz.veldenia.letenky.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class FlightTermsDialog$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.dialog.FlightTermsDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.terms_category);
    // Each required view throws IllegalStateException when absent, ending the bind with later
    // fields unassigned; a view of the wrong type fails the cast instead.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296376' for field 'vAgeSpinner' was not found. If this field binding is optional add '@Optional'.");
    }
    // The spinner field is named vAgeSpinner but is bound to terms_category.
    target.vAgeSpinner = (Spinner) view;
    view = finder.findById(source, R.id.terms_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296377' for field 'vList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vList = (ListView) view;
    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296570' for field 'vProgressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vProgressBar = (ProgressBar) view;
  }

  public static void reset(cz.veldenia.letenky.dialog.FlightTermsDialog target) {
    target.vAgeSpinner = null;
    target.vList = null;
    target.vProgressBar = null;
  }
}
