/*
 * Binds the seven child views of a ticket row to the fields of MyTicketsAdapter.ViewHolder, and
 * clears them again. inject looks up each id in turn through the ButterKnife finder and fails at
 * once on a missing view; otherwise it casts the view to the field's type and assigns it. reset
 * sets the same seven fields back to null. Views.inject, called from the ViewHolder constructor,
 * reaches inject with the row view as the source.
 */
package cz.veldenia.letenky.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;

/** Inject binder class that is generated at compile time */
public class MyTicketsAdapter$ViewHolder$$ViewInjector {
  /**
   * Every binding here is required, so a null lookup throws IllegalStateException at once. Fields
   * are assigned in order, so a failure leaves the earlier bindings set and the later ones
   * untouched. A view whose type differs from its field fails at the cast with ClassCastException.
   */
  public static void inject(final Views.Finder finder, final MyTicketsAdapter.ViewHolder target, Object source) {
    View view;
    // One local is reused for every lookup; each result is checked before the next call overwrites
    // it.
    view = finder.findById(source, R.id.myticket_start_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296545' for field 'vTxtStartAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTxtStartAirport = (TextView) view;
    view = finder.findById(source, R.id.myticket_end_airport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296547' for field 'vTxtEndAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTxtEndAirport = (TextView) view;
    view = finder.findById(source, R.id.myticket_tickettype_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296546' for field 'vImgTicketType' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vImgTicketType = (ImageView) view;
    view = finder.findById(source, R.id.myticket_departing_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296548' for field 'vTxtDepartingDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTxtDepartingDate = (TextView) view;
    view = finder.findById(source, R.id.myticket_returning_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296551' for field 'vTxtReturningDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTxtReturningDate = (TextView) view;
    view = finder.findById(source, R.id.myticket_returning_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296549' for field 'vLayoutReturning' was not found. If this field binding is optional add '@Optional'.");
    }
    // The returning section is bound as a plain ViewGroup because the adapter only toggles its
    // visibility.
    target.vLayoutReturning = (ViewGroup) view;
    view = finder.findById(source, R.id.myticket_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296552' for field 'vTxtStatus' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTxtStatus = (TextView) view;
  }

  /**
   * Only assigns nulls and reads nothing from the layout, so it can run on a holder whose inject
   * stopped partway.
   */
  public static void reset(MyTicketsAdapter.ViewHolder target) {
    target.vTxtStartAirport = null;
    target.vTxtEndAirport = null;
    target.vImgTicketType = null;
    target.vTxtDepartingDate = null;
    target.vTxtReturningDate = null;
    target.vLayoutReturning = null;
    target.vTxtStatus = null;
  }
}
