/*
 * Binds FlightView's ten widget fields to views found under a source object, and clears them
 * again. Butter Knife's Views.inject finds this class by its name. inject asks the Views.Finder
 * for each id in turn, casts the view to the field's widget type and stores it on the target.
 * reset sets the same fields back to null. The fields are package-private, so this class must stay
 * in FlightView's package.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class FlightView$$ViewInjector {
  /**
   * Lookups run in the order the fields are declared and stop at the first id with no view,
   * throwing IllegalStateException. Fields assigned before that point keep their views. If a view
   * exists under a required id but has another widget type, the cast fails with ClassCastException
   * instead.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.FlightView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.from_to);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296587" + "' for field 'vFromTo' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vFromTo = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.flight_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296588" + "' for field 'vFlightNumber' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vFlightNumber = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.origin_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296488" + "' for field 'vOriginAirport' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vOriginAirport = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.departure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296468" + "' for field 'vDeparture' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDeparture = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.destination_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296489" + "' for field 'vDestinationAirport' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDestinationAirport = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.arrival);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296469" + "' for field 'vArrival' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vArrival = (android.widget.TextView) view;
    }
    // technical_stops is cast to LinearLayout because FlightView adds one TechnicalStopView child
    // per stop to it.
    view = finder.findById(source, cz.veldenia.letenky.R.id.technical_stops);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296591" + "' for field 'vTechnicalStops' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vTechnicalStops = (android.widget.LinearLayout) view;
    }
    // The three icon views are bound as ImageView because FlightView sets their drawables by
    // flight direction.
    view = finder.findById(source, cz.veldenia.letenky.R.id.direction_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296467" + "' for field 'vDirectionIcon' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDirectionIcon = (android.widget.ImageView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.origin_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296589" + "' for field 'vOriginIcon' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vOriginIcon = (android.widget.ImageView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.destination_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296590" + "' for field 'vDestinationIcon' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDestinationIcon = (android.widget.ImageView) view;
    }
  }

  /**
   * Drops every reference that inject stored, so the target no longer points at its child views.
   * It does not check whether inject ran first.
   */
  public static void reset(cz.veldenia.letenky.view.FlightView target) {
    target.vFromTo = null;
    target.vFlightNumber = null;
    target.vOriginAirport = null;
    target.vDeparture = null;
    target.vDestinationAirport = null;
    target.vArrival = null;
    target.vTechnicalStops = null;
    target.vDirectionIcon = null;
    target.vOriginIcon = null;
    target.vDestinationIcon = null;
  }
}
