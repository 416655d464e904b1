/*
 * Binds the five views of FlightDetailDialog: the airline logo image and four LabelValueView rows
 * for duration, class, aircraft type and operating airline. Each is looked up in source through
 * the finder, checked and cast into the target's field; reset sets all five back to null.
 */
package cz.veldenia.letenky.dialog;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.view.ImageView;

public class FlightDetailDialog$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.dialog.FlightDetailDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.airline_logo);
    // A null lookup throws IllegalStateException naming the field, and binding stops there, so
    // views after it stay unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296371' for field 'vAirlineLogo' was not found. If this field binding is optional add '@Optional'.");
    }
    // ImageView here is the class imported from eu.inmite, not android.widget.ImageView; a view of
    // another type under this id fails the cast.
    target.vAirlineLogo = (ImageView) view;
    view = finder.findById(source, R.id.flight_duration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296372' for field 'vFlightDuration' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFlightDuration = (LabelValueView) view;
    view = finder.findById(source, R.id.flight_class);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296373' for field 'vFlightClass' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFlightClass = (LabelValueView) view;
    view = finder.findById(source, R.id.aircraft_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296374' for field 'vAircraftType' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAircraftType = (LabelValueView) view;
    view = finder.findById(source, R.id.operating_airline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296375' for field 'vOperatingAirline' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOperatingAirline = (LabelValueView) view;
  }

  /**
   * Drops the references so the target no longer holds onto the views.
   */
  public static void reset(cz.veldenia.letenky.dialog.FlightDetailDialog target) {
    target.vAirlineLogo = null;
    target.vFlightDuration = null;
    target.vFlightClass = null;
    target.vAircraftType = null;
    target.vOperatingAirline = null;
  }
}
