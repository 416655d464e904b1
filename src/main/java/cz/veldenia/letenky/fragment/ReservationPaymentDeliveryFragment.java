/*
 * Lets the user pick a payment method and a ticket delivery method for the active flight offer
 * during a reservation. loadData optionally refreshes an estimated offer's price.
 * loadPaymentDelivery then fetches the available options, fills both radio groups, preselects the
 * earlier choice or the first entry and calls onSelectionChange. That method stores the chosen
 * pair in the shared ReservationService, and refreshPrices shows the fees, ticket price and total
 * from it. The continue button does nothing until the options have arrived, and then it opens the
 * travelers step.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.PaymentformMethod;
import cz.veldenia.letenky.api.model.common.PaymentformOption;
import cz.veldenia.letenky.api.model.common.TicketplaceMethod;
import cz.veldenia.letenky.api.model.common.TicketplaceOption;
import cz.veldenia.letenky.api.model.request.AcquisitionParamsRequest;
import cz.veldenia.letenky.api.model.request.ExportLoyaltyProgramRequest;
import cz.veldenia.letenky.api.model.request.PriceActualizationRequest;
import cz.veldenia.letenky.api.model.response.AcquisitionParamsResponse;
import cz.veldenia.letenky.api.model.response.PriceActualizationResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.ReservationService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.ArrayList;

public class ReservationPaymentDeliveryFragment extends CommonPaymentDeliveryFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is needed for onCreateOptionsMenu below to be called at all.
        setHasOptionsMenu(true);

        return createView(R.layout.fragment_reservation_delivery_payment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBottomBar();
        loadData();
    }

    @Override
    public void onStart() {
        getActivity().setTitle(R.string.reservation_payment);
        // Asks the activity to rebuild its menu so this fragment's items appear whenever it starts
        // again.
        getActivity().supportInvalidateOptionsMenu();

        super.onStart();
    }

    private void setupBottomBar() {
        vBottomBar.setEnabled(false); // enable after getting options
        // Cancelling relies on the hosting activity being a ReservationActivity; the cast fails in
        // any other activity.
        vBottomBar.setupNegativeButton(R.string.reservation_process_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReservationActivity) getActivity()).cancelReservation();
            }
        });
        vBottomBar.setupPositiveButton(R.string.continue_, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is checked against the bar's state, so before the acquisition response
                // arrives it does nothing.
                if (vBottomBar.isEnabled()) {
                    getProjectActivity().replaceFragment(ReservationTravelersFragment.class, null);
                }
            }
        });


    }

    private void loadData() {

        final ReservationService rs = SL.get(mContext, ReservationService.class);

        FlightOffer offer = rs.getActiveFlightOffer();
        // Without an active offer there is nothing to price, so the whole activity is closed
        // instead of showing this step.
        if (offer == null) {
            getProjectActivity().finish();
            return;
        }

        // The progress opened here is hidden only in the acquisition-params response, which comes
        // after the optional price update.
        showProgress();

        if (rs.isEstimate()) { // updated selected offer
            // The actualized offer is requested with every flight reference of the current offer,
            // and options are loaded only after it arrives.
            mApi.callApi(new PriceActualizationRequest(offer.getAllFlightReferences()), new ApiService.CallApiListener<PriceActualizationResponse>() {
                @Override
                public void onApiCallResponse(GolApiResponse<PriceActualizationResponse> responseObject) {
                    FlightOffer offer = responseObject.getResponseDetail().getFlightOffer();
                    // The departing and returning option numbers are read from the offer still
                    // stored in the service. This must happen before setActiveFlightOffer replaces
                    // that offer; swapping the two lines would copy the numbers from the new offer
                    // onto itself.
                    offer.setActiveOption(rs.getActiveFlightOffer().getActiveDepartingOptionNumber(), rs.getActiveFlightOffer().getActiveReturningOptionNumber());
                    rs.setActiveFlightOffer(offer);
                    loadPaymentDelivery(offer);
                    vTopBar.updatePrice();
                }
            });
        } else {
            loadPaymentDelivery(offer);
        }

        // Sent with no listener, so its response is not handled on this screen and does not gate
        // the bottom bar.
        mApi.callApi(new ExportLoyaltyProgramRequest(), null);


    }

    private void loadPaymentDelivery(FlightOffer offer) {

        if (offer == null) {
            DebugLog.wtf("ReservationPaymentDeliveryFragment.loadPaymentDelivery() - parameter offer is NULL, end.");
        }
        final ReservationService rs = SL.get(mContext, ReservationService.class);

        // The options are requested for the given offer, which for an estimate is the actualized
        // one already stored in the service.
        mApi.callApi(new AcquisitionParamsRequest(offer), new ApiService.CallApiListener<AcquisitionParamsResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<AcquisitionParamsResponse> responseObject) {

                hideProgress();

                vBottomBar.setEnabled(true); // now enable next

                ArrayList<PaymentformOption> paymentformOptions = responseObject.getResponseDetail().getPaymentMethods();
                ArrayList<TicketplaceOption> deliveryOptions = responseObject.getResponseDetail().getTicketplaceMethods();


                // The reservation is treated as impossible only when both lists are empty; a
                // single empty list still goes on to build the groups.
                if (paymentformOptions.size() == 0 && deliveryOptions.size() == 0) {
                    showErrorWithNoPossibilityToReservation();
                } else {

                    // reset first
                    mPaymentGroupHelper.clear(vPaymentGroup);
                    mDeliveryGroupHelper.clear(vDeliveryGroup);


                    buildPaymentGroups(paymentformOptions);
                    // radio groups done after here


                    // if some payment option was already selected, just select it in view (state or earlier selected option)
                    PaymentformMethod selectedPaymentOption = rs.getPaymentformMethod();
                    // Matching is by id, and the loop does not stop at a hit, so if several
                    // options share the saved id the last one is selected. For example, a saved id
                    // of 7 among ids [3, 7, 9] selects position 1.
                    boolean paymentMethodPreselected = false;
                    if (selectedPaymentOption != null) {
                        for (int i = 0; i < paymentformOptions.size(); i++) {
                            if (paymentformOptions.get(i).getId() == selectedPaymentOption.getId()) {
                                mPaymentGroupHelper.selectPosition(i);
                                paymentMethodPreselected = true;
                            }
                        }

                    }

                    // otherwise select first option from list
                    if (!paymentMethodPreselected && paymentformOptions.size() > 0) {
                        // This is the fallback when nothing was saved or the saved id is absent. A
                        // saved id of 5 among [3, 7, 9] selects position 0, and an empty list
                        // selects nothing.
                        mPaymentGroupHelper.selectPosition(0);
                    }



                    // build delivery methods
                    mDeliveryGroupHelper.createRadioGroup(getActivity(), deliveryOptions, vDeliveryGroup, R.string.delivery);


                    // if some ticketing method was already selected, just select it in view (state or earlier selected option)
                    boolean deliveryMethodPreselected = false;
                    // Delivery uses the same id matching and fallback as payment, applied to the
                    // group built just above.
                    TicketplaceMethod selectedDeliveryMethod = rs.getTicketplaceMethod();
                    if (selectedDeliveryMethod != null) {
                        for (int i = 0; i < deliveryOptions.size(); i++) {
                            if (deliveryOptions.get(i).getId() == selectedDeliveryMethod.getId()) {
                                mDeliveryGroupHelper.selectPosition(i);
                                deliveryMethodPreselected = true;
                            }
                        }
                    }

                    // otherwise select some
                    if (!deliveryMethodPreselected && deliveryOptions.size() > 0) {
                        mDeliveryGroupHelper.selectPosition(0);
                    }


                    // Called explicitly once both groups have a selection, so the chosen pair is
                    // stored in ReservationService and the prices are shown even if no selection
                    // event fired.
                    onSelectionChange();
                }
            }
        });

    }


    @Override
    protected void onSelectionChange() {
        // While loading, the payment group is built before the delivery group; this check skips
        // any call made before both exist.
        if (mDeliveryGroupHelper.isInit() && mPaymentGroupHelper.isInit()) {
            final ReservationService rs = SL.get(mContext, ReservationService.class);
            TicketplaceOption selectedTicketPlaceOption = mDeliveryGroupHelper.getSelectedItem();
            PaymentformOption selectedPaymentformOption = mPaymentGroupHelper.getSelectedItem();

            // Nothing is stored until both a payment option and a delivery option are selected, so
            // the service never receives half a combination from here.
            if (selectedPaymentformOption != null && selectedTicketPlaceOption != null) {
                rs.setTicketingCombination(selectedTicketPlaceOption, selectedPaymentformOption);
                refreshPrices();
            }
        }
    }

    private void refreshPrices() {
        ReservationService rs = SL.get(mContext, ReservationService.class);

        // Both fees are read back from the combination just stored in the service, not from the
        // radio groups.
        vPaymentFee.setValue(LocaleUtils.formatCurrency(rs.getTicketingCombination().getPaymentformOption().getPrice()));
        vDelivery.setValue(LocaleUtils.formatCurrency(rs.getTicketingCombination().getTicketplaceOption().getPrice()));

        // The ticket price, the total and the top bar need the active offer; without one, only the
        // two fee rows are updated.
        if (rs.getActiveFlightOffer() != null) {
            vTopBar.updatePrice();
            vTicketPrice.setValue(LocaleUtils.formatCurrency(rs.getActiveFlightOffer().getFlightPrice().getFullPrice()));
            vTotal.setValue(LocaleUtils.formatCurrency(rs.getCompletePrice()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the reservation menu items each time the activity rebuilds its menu, as requested
        // in onStart.
        inflater.inflate(R.menu.reservation, menu);
    }

}
