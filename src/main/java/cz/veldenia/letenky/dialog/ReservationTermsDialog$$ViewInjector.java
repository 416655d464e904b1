/*
 * Binds the terms WebView and the progress bar of ReservationTermsDialog from a view source into
 * its fields and throws IllegalStateException if either view is missing; reset() clears both
 * fields.
 */
package cz.veldenia.letenky.dialog;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class ReservationTermsDialog$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.dialog.ReservationTermsDialog target, Object source) {
    View view;
    // The finder looks the id up in the given source, which here is the inflated dialog layout
    // passed in by Views.inject.
    view = finder.findById(source, R.id.dialog_terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296399' for field 'vText' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vText = (android.webkit.WebView) view;
    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296570' for field 'vProgressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vProgressBar = (android.widget.ProgressBar) view;
  }

  /**
   * Nulling the fields drops the dialog's references to views that belonged to a discarded layout.
   */
  public static void reset(cz.veldenia.letenky.dialog.ReservationTermsDialog target) {
    target.vText = null;
    target.vProgressBar = null;
  }
}
