/*
 * Binds the list and its empty-state container of a PromotionsFragment from a view tree. A missing
 * id aborts with IllegalStateException, and reset nulls both fields.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class PromotionsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final PromotionsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296370' for field 'vList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vList = (ListView) view;

    // This lookup runs only after vList was bound, so a missing empty view leaves vList set.
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296479' for field 'vEmpty' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmpty = (ViewGroup) view;
  }

  public static void reset(PromotionsFragment target) {
    target.vList = null;
    target.vEmpty = null;
  }
}
