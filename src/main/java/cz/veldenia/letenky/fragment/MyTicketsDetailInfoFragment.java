/*
 * Shows one reservation's details: route, dates, one-way or return type, ticket numbers, part ids,
 * status, validity, contact and address data and a price breakdown. The ReservationDetail comes
 * from the fragment arguments in onCreate. If it is absent, the view shows progress until the
 * hosting activity delivers data through dataUpdated, which also writes the detail back into the
 * arguments. setupView fills the bound views from the current detail and ends by hiding progress;
 * it runs only after Views.inject has bound the fields.
 */
package cz.veldenia.letenky.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.MyTicketDetailActivity;
import cz.veldenia.letenky.api.model.common.ReservationDetail;
import cz.veldenia.letenky.api.model.enums.ReservationStatus;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Fragment displays detail of a reservation
 */
public class MyTicketsDetailInfoFragment extends ProjectBaseFragment implements MyTicketDetailActivity.IReservationDataUpdated {

    // input
    private ReservationDetail mReservationDetail;

    @InjectView(R.id.mytickets_detail_info_origin)
    LabelValueView vOrigin;

    @InjectView(R.id.mytickets_detail_info_destination)
    LabelValueView vDestination;

    @InjectView(R.id.mytickets_detail_info_date_start)
    LabelValueView vDateStart;

    @InjectView(R.id.mytickets_detail_info_date_return)
    LabelValueView vDateReturn;

    @InjectView(R.id.mytickets_detail_info_type)
    LabelValueView vType;

    @InjectView(R.id.mytickets_detail_info_ticket_numbers)
    LinearLayout vTicketNumbers;

    @InjectView(R.id.mytickets_detail_info_ticket_numbers_section)
    TextView vTicketNumbersSection;

    @InjectView(R.id.mytickets_detail_info_id)
    LabelValueView vID;

    @InjectView(R.id.mytickets_detail_info_reservation_valid)
    LabelValueView vValidUntil;

    @InjectView(R.id.mytickets_detail_info_reservation_state)
    LabelValueView vState;

    @InjectView(R.id.contact_info)
    ContactInfoView vContactInfo;

    @InjectView(R.id.addresses)
    AddressesView vAddresses;

    @InjectView(R.id.price_tickets)
    LabelValueView vPriceTickets;

    @InjectView(R.id.price_payment)
    LabelValueView vPricePayment;

    @InjectView(R.id.price_delivery)
    LabelValueView vPriceDelivery;

    @InjectView(R.id.price_total)
    LabelValueView vPriceTotal;


    /**
     * Requires an arguments bundle, since getArguments() is dereferenced here and in dataUpdated;
     * the detail inside it may be missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load data from arguments
        mReservationDetail = (ReservationDetail) getArguments().getSerializable(MyTicketDetailActivity.ARG_SERIALIZABLE_RESERVATION_DETAIL);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_my_tickets_detail_info);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Views.inject(this, view);

        // Without data the views stay unfilled behind progress; a later dataUpdated calls
        // setupView, which hides it.
        if (mReservationDetail != null) {
            setupView(getActivity());
        } else {
            showProgress();
        }
    }

    /**
     * Setup Views
     */
    private void setupView(Context context) {

        vOrigin.setValue(mReservationDetail.getOriginAirport(context, false));
        vDestination.setValue(mReservationDetail.getDestinationAirport(context, false));

        // getDepartingDate is called twice, once for the check and once for the value; with no
        // date the row is hidden rather than left empty.
        if (mReservationDetail.getDepartingDate(context) != null) {
            vDateStart.setVisibility(View.VISIBLE);
            vDateStart.setValue(FormatUtil.formatDateAndDay(context, mReservationDetail.getDepartingDate(context)));
        } else {
            vDateStart.setVisibility(View.GONE);
        }

        if (mReservationDetail.isReturnTicket()) {
            vDateReturn.setVisibility(View.VISIBLE);
            // The return-date row and the type text both follow isReturnTicket(), so a return
            // ticket always shows a return-date row.
            vDateReturn.setValue(FormatUtil.formatDateAndDay(context, mReservationDetail.getReturningDate(context, true)));
        } else {
            vDateReturn.setVisibility(View.GONE);
        }

        vType.setValue(mReservationDetail.isReturnTicket() ? getString(R.string.returning) : getString(R.string.one_way));

        // List Ticket numbers
        ArrayList<String> ticketNumbers = mReservationDetail.getTicketNumbers();
        // Cleared first because setupView runs again on each dataUpdated; without it, rows from
        // the previous data would pile up.
        vTicketNumbers.removeAllViews();

        // Assumes getTicketNumbers() is non-null, since size() is called on it directly, unlike
        // getReservationParts() below.
        if (ticketNumbers.size() == 0) {
            vTicketNumbersSection.setVisibility(View.GONE);
        } else {
            vTicketNumbersSection.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final int ticketCount = ticketNumbers.size();
            for (int i = 0; i < ticketCount; i++) {
                // Inflated with attachToRoot false so the row gets the container's layout params
                // but is added explicitly by addView below.
                ViewGroup labelView = (ViewGroup) inflater.inflate(R.layout.view_ticket_number, vTicketNumbers, false);
                LabelValueView labelValueView = (LabelValueView) labelView.findViewById(R.id.myticket_info_ticket);
                // Labels are 1-based: with three numbers the rows are labelled with 1, 2 and 3
                // through nth_ticket, and only the third gets setLast(true).
                labelValueView.setLabel(getString(R.string.nth_ticket, i + 1));
                labelValueView.setValue(ticketNumbers.get(i));
                if (i == ticketCount - 1) {
                    labelValueView.setLast(true);
                }
                vTicketNumbers.addView(labelView);
            }
        }

        // List part IDs
        if (mReservationDetail.getReservationParts() != null && mReservationDetail.getReservationParts().size() > 0) {

            // Joins the part ids with ", " and no trailing separator: ids A, B, C give "A, B, C",
            // since the separator is empty when i equals size - 1.
            int size = mReservationDetail.getReservationParts().size();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mReservationDetail.getReservationParts().size(); i++) {
                sb.append(mReservationDetail.getReservationParts().get(i).getPartId());
                sb.append(i != size - 1 ? ", " : "");
            }
            vID.setValue(sb);
        } else {
            // No parts, whether a null or an empty list, passes null as the value.
            vID.setValue(null);
        }

        // Show valid until date only for reservations in state ACTIVE
        if (mReservationDetail != null && mReservationDetail.getReservationStatus() == ReservationStatus.ACTIVE) {
            // Only ACTIVE reservations show the last payment date as the valid-until row; every
            // other status hides it.
            vValidUntil.setVisibility(View.VISIBLE);

            vValidUntil.setValue(FormatUtil.formatDateAndDay(context, mReservationDetail.getLastPaymentDate()));
        } else {
            vValidUntil.setVisibility(View.GONE);
        }

        // getReservationStatus() is dereferenced here without a check, so a detail without status
        // fails before prices and customer data are set.
        vState.setValue(mReservationDetail.getReservationStatus().getName(context));

        // Setup price box
        setupPrices();

        // getCustomer() is used three times without a null check; it supplies the contact info and
        // both shipping and billing data.
        vContactInfo.setData(mReservationDetail.getCustomer().getContactInfo());
        vAddresses.setData(mReservationDetail.getCustomer().getShippingInfo(), mReservationDetail.getCustomer().getBillingInfo());

        // Hides the progress shown in onViewCreated when the detail was missing; reached only if
        // every step above completed.
        hideProgress();
    }

    /**
     * Total is the full flight price plus the payment-form price plus the ticket-place price, e.g.
     * 5000 + 50 + 150 = 5200; BigDecimal keeps the sum exact.
     */
    private void setupPrices() {
        try {
            BigDecimal totalPrice = mReservationDetail.getFlightPrice().getFullPrice();
            totalPrice = totalPrice.add(mReservationDetail.getTicketingCombination().getPaymentformOption().getPrice());
            totalPrice = totalPrice.add(mReservationDetail.getTicketingCombination().getTicketplaceOption().getPrice());

            // The rows are written only after the total is computed, so a missing price part
            // aborts before any price row is set.
            vPriceTickets.setValue(LocaleUtils.formatCurrency(mReservationDetail.getFlightPrice().getFullPrice()));
            vPricePayment.setLabel(getString(R.string.price_payment));
            vPricePayment.setValue(LocaleUtils.formatCurrency(mReservationDetail.getTicketingCombination().getPaymentformOption().getPrice()));
            vPriceDelivery.setLabel(getString(R.string.price_delivery));
            vPriceDelivery.setValue(LocaleUtils.formatCurrency(mReservationDetail.getTicketingCombination().getTicketplaceOption().getPrice()));
            vPriceTotal.setValue(LocaleUtils.formatCurrency(totalPrice));
        } catch (Exception e) {
            DebugLog.wtf("MyTicketsDetailInfoFragment.setupPrices() failed", e);
        }
    }

	////////////////////////////////////////////////////////////////////////
	// IReservationDataUpdated implementation
	////////////////////////////////////////////////////////////////////////

    @Override
    public void dataUpdated(ReservationDetail reservationDetail) {
        // update fragment arguments with the data
        mReservationDetail = reservationDetail;
        // Writing the detail back into the arguments lets onCreate reload it if the fragment is
        // recreated.
        getArguments().putSerializable(MyTicketDetailActivity.ARG_SERIALIZABLE_RESERVATION_DETAIL, reservationDetail);

        // update views with new data
        if (getView() != null) {
            // Views are refreshed only if the view exists; otherwise onViewCreated calls setupView
            // later with the stored detail.
            setupView(getActivity());
        }
    }

}
