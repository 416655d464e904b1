/*
 * Binds the views of the promotions search layout to the fields of a PromotionsSearchFragment, and
 * unbinds them again. inject looks up each view by resource id through the supplied finder, casts
 * it to the field's type and assigns it. It stops with an IllegalStateException at the first view
 * that is missing. reset sets the same ten fields back to null.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.PassengersPickerView;

/**
 * ViewInjector for cz.veldenia.letenky.fragment.PromotionsSearchFragment
 */
public class PromotionsSearchFragment$$ViewInjector {
  /**
   * Lookups run in field order and reuse one local, so a missing view throws before any later
   * field is assigned, leaving the earlier ones already set on the target.
   */
  public static void inject(final Views.Finder finder, final PromotionsSearchFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.origin_airport);
    // Every binding here is required: a null lookup aborts the whole injection rather than leaving
    // the field null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296488' for field 'vOriginAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast assumes the layout declares this id as a TextView; a different widget type fails
    // here with a ClassCastException.
    target.vOriginAirport = (TextView) view;

    view = finder.findById(source, R.id.destination_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296489' for field 'vDestinationAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestinationAirport = (TextView) view;

    view = finder.findById(source, R.id.airlines);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296473' for field 'vAirlines' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAirlines = (TextView) view;

    view = finder.findById(source, R.id.price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296472' for field 'vPrice' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPrice = (TextView) view;

    view = finder.findById(source, R.id.passengers_picker);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296514' for field 'vPassengersPicker' was not found. If this field binding is optional add '@Optional'.");
    }
    // The custom picker must be the exact view class (or a subclass) placed in the layout under
    // this id for the cast to succeed.
    target.vPassengersPicker = (PassengersPickerView) view;

    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296570' for field 'vProgressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vProgressBar = (ProgressBar) view;

    view = finder.findById(source, R.id.calendars);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296515' for field 'vCalendars' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vCalendars = (LinearLayout) view;

    view = finder.findById(source, R.id.return_calendar_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296517' for field 'vReturnCalendarLabel' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturnCalendarLabel = (TextView) view;

    view = finder.findById(source, R.id.return_calendar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296518' for field 'vReturnCalendar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vReturnCalendar = (FrameLayout) view;

    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296362' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so the target no longer holds references to the
   * old view hierarchy; it touches no other state.
   */
  public static void reset(PromotionsSearchFragment target) {
    target.vOriginAirport = null;
    target.vDestinationAirport = null;
    target.vAirlines = null;
    target.vPrice = null;
    target.vPassengersPicker = null;
    target.vProgressBar = null;
    target.vCalendars = null;
    target.vReturnCalendarLabel = null;
    target.vReturnCalendar = null;
    target.vBottomBar = null;
  }
}
