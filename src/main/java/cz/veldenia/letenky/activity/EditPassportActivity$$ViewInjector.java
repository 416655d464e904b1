/*
 * Binds the grid view from the given layout source into the activity's vGrid field, and reset
 * clears that field again.
 */
package cz.veldenia.letenky.activity;

import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class EditPassportActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.activity.EditPassportActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.grid);
    // A missing grid fails at once instead of leaving vGrid null, so the form built on it later
    // can rely on the view being there.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296353' for field 'vGrid' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vGrid = (GridLayout) view;
  }

  public static void reset(cz.veldenia.letenky.activity.EditPassportActivity target) {
    target.vGrid = null;
  }
}
