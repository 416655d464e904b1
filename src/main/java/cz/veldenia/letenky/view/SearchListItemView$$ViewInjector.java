/*
 * Binds the four child views of a SearchListItemView to its fields by id, and clears them again.
 * inject looks up each id through the finder in a fixed order. When a lookup returns null it
 * throws IllegalStateException naming the field; otherwise it casts the view to the field's type
 * and assigns it. reset sets all four fields back to null.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class SearchListItemView$$ViewInjector {
  /**
   * SearchListItemView passes itself as the source, so every id must belong to one of its inflated
   * children. A view of the wrong class fails with ClassCastException at the cast, not at the null
   * check.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.SearchListItemView target, Object source) {
    View view;
    view = finder.findById(source, 2131296472);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296472' for field 'vPrice' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPrice = (android.widget.TextView) view;

    view = finder.findById(source, 2131296617);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296617' for field 'vDepartingJourney' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDepartingJourney = (cz.veldenia.letenky.view.SearchResultJourneyView) view;

    view = finder.findById(source, 2131296595);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296595' for field 'vReturningJourney' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturningJourney = (cz.veldenia.letenky.view.SearchResultJourneyView) view;

    view = finder.findById(source, 2131296550);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296550' for field 'vSeparator' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeparator = (android.view.View) view;
  }

  public static void reset(cz.veldenia.letenky.view.SearchListItemView target) {
    target.vPrice = null;
    target.vDepartingJourney = null;
    target.vReturningJourney = null;
    target.vSeparator = null;
  }
}
