/*
 * Binds FlightOverviewTopBar's eight fields to child views found by id in the source: airports,
 * dates, price, passenger count, the price and passenger container, and a separator. Lookups run
 * in field order, and any id not found throws IllegalStateException, leaving the earlier fields
 * bound. Each result is cast to its field's type: six TextViews, one LinearLayout, and a plain
 * View that needs no cast.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class FlightOverviewTopBar$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.FlightOverviewTopBar target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.origin_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296488' for field 'vOriginAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOriginAirport = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.departing_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296536' for field 'vDepartingDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDepartingDate = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.destination_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296489' for field 'vDestinationAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestinationAirport = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.returning_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296538' for field 'vReturningDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturningDate = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296472' for field 'vPrice' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPrice = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.number_of_passengers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296556' for field 'vNumberOfPassengers' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vNumberOfPassengers = (android.widget.TextView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.price_passengers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296593' for field 'vPricePassengers' was not found. If this field binding is optional add '@Optional'.");
    }
    // Cast to LinearLayout because the top bar hides this container as one unit when there is no
    // active offer.
    target.vPricePassengers = (android.widget.LinearLayout) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.separator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296592' for field 'vSeparator' was not found. If this field binding is optional add '@Optional'.");
    }
    // Kept as a plain View, since the top bar only changes its visibility.
    target.vSeparator = view;
  }

  /**
   * Clears all eight references, so the top bar releases its children once unbound.
   */
  public static void reset(cz.veldenia.letenky.view.FlightOverviewTopBar target) {
    target.vOriginAirport = null;
    target.vDepartingDate = null;
    target.vDestinationAirport = null;
    target.vReturningDate = null;
    target.vPrice = null;
    target.vNumberOfPassengers = null;
    target.vPricePassengers = null;
    target.vSeparator = null;
  }
}
