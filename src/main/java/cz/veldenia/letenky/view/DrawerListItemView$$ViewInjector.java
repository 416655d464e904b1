/*
 * Binds DrawerListItemView's title and user-name TextViews by id from the source, throwing
 * IllegalStateException if either is absent. reset nulls both fields again.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class DrawerListItemView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.DrawerListItemView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296336' for field 'vTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    // Throws ClassCastException if the id resolves to a view that is not a TextView.
    target.vTitle = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.user_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296599' for field 'vUserName' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vUserName = (android.widget.TextView) view;
  }

  public static void reset(cz.veldenia.letenky.view.DrawerListItemView target) {
    target.vTitle = null;
    target.vUserName = null;
  }
}
