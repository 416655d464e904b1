/*
 * Binds FilterActionView's number TextView and icon ImageView by id, throwing
 * IllegalStateException when either id is not found. reset nulls both again.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class FilterActionView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.FilterActionView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296572' for field 'vNumber' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vNumber = (android.widget.TextView) view;

    // Runs after vNumber is already bound, so a failure here leaves vNumber set.
    view = finder.findById(source, cz.veldenia.letenky.R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296335' for field 'vIcon' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vIcon = (android.widget.ImageView) view;
  }

  public static void reset(cz.veldenia.letenky.view.FilterActionView target) {
    target.vNumber = null;
    target.vIcon = null;
  }
}
