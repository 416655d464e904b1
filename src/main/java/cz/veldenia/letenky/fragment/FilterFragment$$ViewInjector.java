/*
 * Binds fifteen views of the filter screen into FilterFragment's fields, and clears them again.
 * inject looks up each id through the finder on the source in a fixed order. It throws
 * IllegalStateException naming the field and id as soon as one view is missing, and casts each
 * found view to its field's declared type. reset sets the same fifteen fields to null, so a
 * binding added to one method needs the matching line in the other.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class FilterFragment$$ViewInjector {
  /**
   * The single view local is reused for every lookup. The checks run one after another, so a
   * missing id stops binding there: fields before it are already set and fields after it keep
   * their previous values. The exception message shows the numeric id, not the resource name.
   */
  public static void inject(Views.Finder finder, cz.veldenia.letenky.fragment.FilterFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.number_of_results);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.number_of_results + "' for field 'vNumberOfResults' was not found. If this field binding is optional add '@Optional'.");
    }
    // A view of another type fails here with ClassCastException rather than the
    // IllegalStateException above, and the same holds for every cast below.
    target.vNumberOfResults = (android.widget.TextView) view;
    view = finder.findById(source, R.id.sort_by);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.sort_by + "' for field 'vSortBy' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSortBy = (android.widget.Spinner) view;
    view = finder.findById(source, R.id.max_transfers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.max_transfers + "' for field 'vMaxTransfers' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vMaxTransfers = (android.widget.Spinner) view;
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottom_bar + "' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    // BottomBar and the seek bar classes below are the project's own view types. The layout must
    // declare these classes, or subclasses of them, for the casts to succeed.
    target.vBottomBar = (cz.veldenia.letenky.view.BottomBar) view;
    view = finder.findById(source, R.id.departing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.departing + "' for field 'vDeparting' was not found. If this field binding is optional add '@Optional'.");
    }
    // The radio button and its radio group are bound separately. The fragment can then hide the
    // group while still reading the button's checked state.
    target.vDeparting = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.departing_returning);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.departing_returning + "' for field 'vDepartingReturning' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDepartingReturning = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.direction_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.direction_icon + "' for field 'vDirectionIcon' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDirectionIcon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.flight_duration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.flight_duration + "' for field 'vFlightDuration' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFlightDuration = (cz.veldenia.letenky.view.seekbar.DurationSeekBar) view;
    view = finder.findById(source, R.id.departure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.departure + "' for field 'vDeparture' was not found. If this field binding is optional add '@Optional'.");
    }
    // Departure and arrival share the TimeSeekBar type but use separate ids. Swapping the ids
    // would bind each field to the other bar with no error.
    target.vDeparture = (cz.veldenia.letenky.view.seekbar.TimeSeekBar) view;
    view = finder.findById(source, R.id.arrival);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.arrival + "' for field 'vArrival' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vArrival = (cz.veldenia.letenky.view.seekbar.TimeSeekBar) view;
    view = finder.findById(source, R.id.origin_airports);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.origin_airports + "' for field 'vOriginAirports' was not found. If this field binding is optional add '@Optional'.");
    }
    // The LinearLayout fields bound here and below are empty containers that FilterFragment fills
    // with rows at runtime. Only the containers themselves must exist in the layout.
    target.vOriginAirports = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.destination_airports);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.destination_airports + "' for field 'vDestinationAirports' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestinationAirports = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.price + "' for field 'vPrice' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPrice = (cz.veldenia.letenky.view.seekbar.PriceSeekBar) view;
    view = finder.findById(source, R.id.airlines);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.airlines + "' for field 'vAirlines' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAirlines = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.alliances);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.alliances + "' for field 'vAlliances' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAlliances = (android.widget.LinearLayout) view;
  }

  /**
   * Dropping these references lets the views be released while the fragment object lives on. Any
   * field read after reset yields null.
   */
  public static void reset(cz.veldenia.letenky.fragment.FilterFragment target) {
    target.vNumberOfResults = null;
    target.vSortBy = null;
    target.vMaxTransfers = null;
    target.vBottomBar = null;
    target.vDeparting = null;
    target.vDepartingReturning = null;
    target.vDirectionIcon = null;
    target.vFlightDuration = null;
    target.vDeparture = null;
    target.vArrival = null;
    target.vOriginAirports = null;
    target.vDestinationAirports = null;
    target.vPrice = null;
    target.vAirlines = null;
    target.vAlliances = null;
  }
}
