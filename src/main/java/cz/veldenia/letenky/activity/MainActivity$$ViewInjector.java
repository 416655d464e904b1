/*
 * Binds the drawer list and the drawer layout from a layout source into MainActivity's fields, and
 * reset sets both back to null.
 */
package cz.veldenia.letenky.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class MainActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.activity.MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.left_drawer);
    // Each required view is checked before it is cast and assigned. A missing list throws before
    // the layout is even looked up.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296356' for field 'vDrawerList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDrawerList = (ListView) view;
    // The drawer layout is looked up with the same finder and source as the list.
    view = finder.findById(source, R.id.drawer_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296354' for field 'vDrawerLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDrawerLayout = (DrawerLayout) view;
  }

  public static void reset(cz.veldenia.letenky.activity.MainActivity target) {
    target.vDrawerList = null;
    target.vDrawerLayout = null;
  }
}
