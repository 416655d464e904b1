/*
 * Binds the two views FillTravelerDialog needs by looking each id up in source through the finder
 * and storing it in the target's field; reset clears both fields again.
 */
package cz.veldenia.letenky.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class FillTravelerDialog$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.dialog.FillTravelerDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // Each lookup must succeed; a null stops the bind with IllegalStateException, and fields after
    // it stay unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296370' for field 'vList' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast throws ClassCastException if the layout holds another view type under this id.
    target.vList = (ListView) view;
    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296570' for field 'vProgressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vProgressBar = (ProgressBar) view;
  }

  public static void reset(cz.veldenia.letenky.dialog.FillTravelerDialog target) {
    target.vList = null;
    target.vProgressBar = null;
  }
}
