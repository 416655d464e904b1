/*
 * Binds the views of a fragment's layout to its fields and wires three click handlers, failing
 * fast when an expected view is absent. inject looks each id up through the given Finder on
 * source, throws IllegalStateException naming the field or method when the lookup returns null,
 * then casts the view and stores it on target. reset later nulls the twelve stored field
 * references. inject has to run after the layout exists and before any bound field is read.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

public class MyTicketsListFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so an exception leaves
   * earlier fields assigned and later ones untouched. Each cast throws ClassCastException if the
   * found view is of another type than the field, for example a plain View where a ListView is
   * expected.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.MyTicketsListFragment target, Object source) {
    // One local is reused for every lookup; each null check applies only to the result of the
    // lookup directly above it.
    View view;
    view = finder.findById(source, 2131296478);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296478' for field 'vListView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vListView = (android.widget.ListView) view;
    view = finder.findById(source, 2131296479);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296479' for field 'vEmptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmptyView = (android.view.ViewGroup) view;
    view = finder.findById(source, 2131296483);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296483' for field 'vNotLoggedIn' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vNotLoggedIn = (android.view.ViewGroup) view;
    view = finder.findById(source, 2131296477);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296477' for field 'vOutdateNotification' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOutdateNotification = (android.widget.TextView) view;
    view = finder.findById(source, 2131296488);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296488' for field 'vOriginAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOriginAirport = (android.widget.TextView) view;
    view = finder.findById(source, 2131296489);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296489' for field 'vDestinationAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestinationAirport = (android.widget.TextView) view;
    view = finder.findById(source, 2131296472);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296472' for field 'vPrice' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPrice = (android.widget.TextView) view;
    view = finder.findById(source, 2131296490);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296490' for field 'vBook' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBook = (android.widget.Button) view;
    view = finder.findById(source, 2131296491);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296491' for field 'vMorePromotions' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vMorePromotions = (android.widget.Button) view;
    view = finder.findById(source, 2131296487);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296487' for field 'vPromotions' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPromotions = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131296481);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296481' for field 'vButtonHistoricalReservations' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vButtonHistoricalReservations = (android.widget.Button) view;
    view = finder.findById(source, 2131296480);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296480' for field 'vEmptyMyTicketsText' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmptyMyTicketsText = (android.widget.TextView) view;
    // The last three lookups bind no field: the found view only receives a listener, and the check
    // message names the target method instead of a field.
    view = finder.findById(source, 2131296482);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296482' for method 'emptyTicketSearchClicked' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.emptyTicketSearchClicked();
        }
      });
    view = finder.findById(source, 2131296486);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296486' for method 'loggedOutSearchClicked' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loggedOutSearchClicked();
        }
      });
    view = finder.findById(source, 2131296485);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296485' for method 'loginClicked' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginClicked();
        }
      });
  }

  /**
   * Clears only the twelve field references and leaves the views themselves alone, so the three
   * click listeners set in inject stay attached and keep their reference to target.
   */
  public static void reset(cz.veldenia.letenky.fragment.MyTicketsListFragment target) {
    target.vListView = null;
    target.vEmptyView = null;
    target.vNotLoggedIn = null;
    target.vOutdateNotification = null;
    target.vOriginAirport = null;
    target.vDestinationAirport = null;
    target.vPrice = null;
    target.vBook = null;
    target.vMorePromotions = null;
    target.vPromotions = null;
    target.vButtonHistoricalReservations = null;
    target.vEmptyMyTicketsText = null;
  }
}
