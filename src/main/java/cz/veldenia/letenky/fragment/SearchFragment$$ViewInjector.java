/*
 * Binds the twelve view fields of SearchFragment to views found under a source object, and clears
 * them again. inject looks up each resource id through the finder, throws IllegalStateException at
 * the first id that is absent, and casts each found View to the field's declared type. reset nulls
 * every one of those same fields. SearchFragment.onViewCreated calls Views.inject(this, view)
 * before any of its setup code, so these fields are populated before they are first dereferenced.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.CalendarButton;
import cz.veldenia.letenky.view.DestinationAutoCompleteTextView;
import cz.veldenia.letenky.view.PassengersPickerView;

public class SearchFragment$$ViewInjector {
  /**
   * One local variable is reused for every lookup, and each binding is a null check followed by a
   * cast. An absent id gives an IllegalStateException naming the field, while a view of the wrong
   * class gives a ClassCastException. Fields assigned before a failure stay set, because nothing
   * is rolled back.
   */
  public static void inject(Views.Finder finder, final SearchFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.origin_airport);
    // The message quotes the numeric id and the field name, so a layout that lacks the view fails
    // here rather than later with a NullPointerException inside the fragment.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296488' for field 'vOriginAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOriginAirport = (DestinationAutoCompleteTextView) view;
    view = finder.findById(source, R.id.destination_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296489' for field 'vDestinationAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestinationAirport = (DestinationAutoCompleteTextView) view;
    view = finder.findById(source, R.id.one_way);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296535' for field 'vOneWay' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOneWay = (RadioButton) view;
    view = finder.findById(source, R.id.returning);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296466' for field 'vReturning' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturning = (RadioButton) view;
    view = finder.findById(source, R.id.departing_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296536' for field 'vDepartingDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDepartingDate = (CalendarButton) view;
    // This binds the container row, not the returning date button. SearchFragment hides and shows
    // this container as the one-way choice changes, and binds vReturningDate separately.
    view = finder.findById(source, R.id.returning_date_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296537' for field 'vReturningDateLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturningDateLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.returning_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296538' for field 'vReturningDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturningDate = (CalendarButton) view;
    view = finder.findById(source, R.id.flight_classes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296539' for field 'vFlightClasses' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFlightClasses = (Spinner) view;
    view = finder.findById(source, R.id.passengers_picker);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296514' for field 'vPassengersPicker' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassengersPicker = (PassengersPickerView) view;
    view = finder.findById(source, R.id.transport_company);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296540' for field 'vTransportCompany' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTransportCompany = (Spinner) view;
    view = finder.findById(source, R.id.direct_flights);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296541' for field 'vDirectFlights' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDirectFlights = (CheckBox) view;
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296362' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
  }

  /**
   * Nulls the same twelve fields that inject sets, dropping the fragment's references to the old
   * view hierarchy. Any fragment code that touches them before the next inject gets a
   * NullPointerException.
   */
  public static void reset(SearchFragment target) {
    target.vOriginAirport = null;
    target.vDestinationAirport = null;
    target.vOneWay = null;
    target.vReturning = null;
    target.vDepartingDate = null;
    target.vReturningDateLayout = null;
    target.vReturningDate = null;
    target.vFlightClasses = null;
    target.vPassengersPicker = null;
    target.vTransportCompany = null;
    target.vDirectFlights = null;
    target.vBottomBar = null;
  }
}
