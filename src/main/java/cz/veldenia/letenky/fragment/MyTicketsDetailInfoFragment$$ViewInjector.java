/*
 * Binds the sixteen views of the reservation detail screen to MyTicketsDetailInfoFragment. inject
 * looks each view up in source through the ButterKnife finder by resource id, throws if it is
 * absent, casts it to the field's declared type and assigns it. reset sets every one of those
 * fields back to null. Views.inject in the fragment's onViewCreated leads here, and setupView then
 * reads these fields, so every id must exist in the inflated layout.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.LabelValueView;

public class MyTicketsDetailInfoFragment$$ViewInjector {
  /**
   * source is what the finder searches, here the fragment's root view; the fields are written
   * directly, which needs them to be visible in this package, as they are in the fragment.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment target, Object source) {
    // One local is reused for every lookup; each value is checked and cast before the next lookup
    // overwrites it.
    View view;
    // View: vOrigin @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_origin);
    // Lookups run in declaration order, so a missing id throws after the earlier fields are
    // already assigned and leaves the later ones null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296492' for field 'vOrigin' was not found. If this field binding is optional add '@Optional'.");
    }
    // A view of another class under this id fails the cast with ClassCastException rather than the
    // IllegalStateException above; the same holds for each binding.
    target.vOrigin = (LabelValueView) view;
    // View: vDestination @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_destination);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296493' for field 'vDestination' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDestination = (LabelValueView) view;
    // View: vDateStart @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_date_start);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296494' for field 'vDateStart' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDateStart = (LabelValueView) view;
    // View: vDateReturn @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_date_return);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296495' for field 'vDateReturn' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDateReturn = (LabelValueView) view;
    // View: vType @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296496' for field 'vType' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vType = (LabelValueView) view;
    // View: vTicketNumbers @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_ticket_numbers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296498' for field 'vTicketNumbers' was not found. If this field binding is optional add '@Optional'.");
    }
    // vTicketNumbers is a plain LinearLayout container; setupView clears it and inflates one row
    // per ticket number into it.
    target.vTicketNumbers = (LinearLayout) view;
    // View: vTicketNumbersSection @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_ticket_numbers_section);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296497' for field 'vTicketNumbersSection' was not found. If this field binding is optional add '@Optional'.");
    }
    // The section header is a TextView that setupView hides when there are no ticket numbers.
    target.vTicketNumbersSection = (TextView) view;
    // View: vID @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296499' for field 'vID' was not found. If this field binding is optional add '@Optional'.");
    }
    // vID receives the comma-joined part ids built in setupView.
    target.vID = (LabelValueView) view;
    // View: vValidUntil @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_reservation_valid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296500' for field 'vValidUntil' was not found. If this field binding is optional add '@Optional'.");
    }
    // The field name and the id differ here: vValidUntil is bound to the reservation_valid id, and
    // setupView shows it only for ACTIVE reservations.
    target.vValidUntil = (LabelValueView) view;
    // View: vState @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.mytickets_detail_info_reservation_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296501' for field 'vState' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vState = (LabelValueView) view;
    // View: vContactInfo @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.contact_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296506' for field 'vContactInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    // vContactInfo and vAddresses are custom view types that receive customer data through setData
    // in the fragment.
    target.vContactInfo = (ContactInfoView) view;
    // View: vAddresses @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.addresses);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296507' for field 'vAddresses' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAddresses = (AddressesView) view;
    // View: vPriceTickets @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.price_tickets);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296502' for field 'vPriceTickets' was not found. If this field binding is optional add '@Optional'.");
    }
    // The four price rows are filled only in setupPrices, which logs and skips on any exception.
    target.vPriceTickets = (LabelValueView) view;
    // View: vPricePayment @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.price_payment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296503' for field 'vPricePayment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPricePayment = (LabelValueView) view;
    // View: vPriceDelivery @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.price_delivery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296504' for field 'vPriceDelivery' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPriceDelivery = (LabelValueView) view;
    // View: vPriceTotal @ {cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment}
    view = finder.findById(source, R.id.price_total);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296505' for field 'vPriceTotal' was not found. If this field binding is optional add '@Optional'.");
    }
    // This is the last binding; after it all sixteen fields are set and the fragment can fill
    // them.
    target.vPriceTotal = (LabelValueView) view;
  }

  /**
   * Nulls all sixteen fields in the order they were bound; any use of them after this throws
   * NullPointerException until inject runs again.
   */
  public static void reset(cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment target) {
    target.vOrigin = null;
    target.vDestination = null;
    target.vDateStart = null;
    target.vDateReturn = null;
    target.vType = null;
    target.vTicketNumbers = null;
    target.vTicketNumbersSection = null;
    target.vID = null;
    target.vValidUntil = null;
    target.vState = null;
    target.vContactInfo = null;
    target.vAddresses = null;
    target.vPriceTickets = null;
    target.vPricePayment = null;
    target.vPriceDelivery = null;
    target.vPriceTotal = null;
  }
}
