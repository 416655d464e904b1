/*
 * Binds the two views of the search results layout onto a SearchListFragment's fields. Each view
 * is looked up by id through the given finder, and the method fails fast with
 * IllegalStateException when either is missing, so the fragment never holds a null list or empty
 * view after inject.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class SearchListFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.SearchListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.search_results);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296543' for field 'vSearchResults' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSearchResults = (android.widget.ListView) view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296479' for field 'vEmpty' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmpty = (android.widget.ScrollView) view;
  }

  /**
   * Nulls both fields, so the target keeps no references to views that have been released.
   */
  public static void reset(cz.veldenia.letenky.fragment.SearchListFragment target) {
    target.vSearchResults = null;
    target.vEmpty = null;
  }
}
