/*
 * Shows the summary of a flight reservation and drives the booking and, when needed, the online
 * payment. onCreate takes the active offer from ReservationService, onViewCreated binds the views,
 * fills each section and builds the two API listeners, and the book button first checks that the
 * terms are accepted and the user is logged in, then calls callReservation. A successful booking
 * either goes on to callPayment and opens the pay link in a browser, or shows a result dialog.
 * Dialogs route their button and cancel events back through onPositiveButtonClicked,
 * onNegativeButtonClicked and onCancelled using the request code they were shown with. The
 * mReservationStarted flag is saved with the instance state, so a recreated fragment sends the
 * booking request again.
 */
package cz.veldenia.letenky.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.android.volley.VolleyError;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.api.GolApiErrorCodes;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.BookReservationsRequest;
import cz.veldenia.letenky.api.model.request.PaymentPaymentRequest;
import cz.veldenia.letenky.api.model.response.BookReservationsResponse;
import cz.veldenia.letenky.api.model.response.PaymentPaymentResponse;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.dialog.ReservationPaymentResultDialog;
import cz.veldenia.letenky.dialog.ReservationTermsDialog;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.JourneyPlanView;
import cz.veldenia.letenky.view.LabelValueView;
import cz.veldenia.letenky.view.TravelersView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.IntentUtils;
import eu.inmite.android.fw.utils.LocaleUtils;
import eu.inmite.android.lib.dialogs.ISimpleDialogCancelListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ReservationSummaryFragment extends ProjectBaseFragment implements ISimpleDialogCancelListener, ISimpleDialogListener {

    @InjectView(R.id.journey_plan)
    JourneyPlanView vJourneyPlan;
    @InjectView(R.id.bottom_bar)
    BottomBar vBottomBar;
    @InjectView(R.id.travelers)
    TravelersView vTravelers;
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

    @InjectView(R.id.terms_link)
    TextView vTermsLink;
    @InjectView(R.id.accept_terms)
    CheckBox vAcceptTerms;

    @InjectView(R.id.scroll_view)
    ScrollView vScrollView;

    /**
     * Active flight offer used for reservation
     */
    private FlightOffer mActiveFlightOffer;

    /**
     * Both listeners stay null until setupCallbacks runs, so any API call must come after it.
     */
    private ApiService.CallApiListener<BookReservationsResponse> mReservationApiCallListener;
    private ApiService.CallApiListener<PaymentPaymentResponse> mPaymentApiCallListener;

    /**
     * True if {@link BookReservationsRequest} is running
     */
    private boolean mReservationStarted;

    /**
     * Kept only in memory, not in the saved state, so a recreated fragment can show the network
     * error dialog once more.
     */
    private boolean mNetworkErrorDisplayed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offer is read once here; setupJourneyPlan uses this copy, while setupPrices reads
        // the offer from the service again.
        mActiveFlightOffer = SL.get(mContext, ReservationService.class).getActiveFlightOffer();
    }

    /**
     * Inflate the content layout which is inserted into parent layout defined by {@link ProjectBaseFragment implementation}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag the host would never call onCreateOptionsMenu, and the reservation
        // menu would not be inflated.
        setHasOptionsMenu(true);
        return createView(R.layout.fragment_reservation_summary);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come first because every setup call below writes to the injected view
        // fields.
        Views.inject(this, view);

        setupJourneyPlan();
        setupTravelers();
        setupContactPerson();
        setupAddresses();

        setupPrices();

        setupAcceptTerms();

        setupBottomBar();
        // setupCallbacks must run before the restore branch below, because callReservation passes
        // mReservationApiCallListener to the API and that field is only assigned here.
        setupCallbacks();

        if (savedInstanceState != null) {
            mReservationStarted = savedInstanceState.getBoolean("reservationStarted");
            // Any progress state from before recreation is hidden first. If the booking is resent,
            // callReservation shows the progress again.
            hideProgress();
            if (mReservationStarted) {
                DebugLog.d("ReservationSummaryFragment.onViewCreated() - restore reservation request");
                callReservation();
            }
        }
    }

    @Override
    public void onStart() {
        getActivity().setTitle(R.string.reservation_summary);
        // Rebuilds the options menu so it matches this fragment once it is active in the activity.
        getActivity().supportInvalidateOptionsMenu();

        super.onStart();
    }

    /**
     * All setup* should setup one screen component.
     */

    private void setupTravelers() {
        // Reads the travelers from the service each time the view is created, not from a field.
        vTravelers.setData(SL.get(mContext, ReservationService.class).getTravelers());
    }

    private void setupContactPerson() {
        ReservationService reservation = SL.get(mContext, ReservationService.class);
        // Assumes the service holds a customer; a null customer would throw here, since this
        // method has no try block.
        vContactInfo.setData(reservation.getCustomer().getContactInfo());
    }

    /**
     * Shipping and billing info are passed together; the view receives both in a single setData
     * call.
     */
    private void setupAddresses() {
        ReservationService reservation = SL.get(mContext, ReservationService.class);
        vAddresses.setData(reservation.getCustomer().getShippingInfo(),
                reservation.getCustomer().getBillingInfo());
    }

    private void setupPrices() {
        // Every price row chains several getters on the service. Any exception is logged and the
        // rows not yet reached keep their layout defaults, so the screen still opens.
        try {
            ReservationService reservation = SL.get(mContext, ReservationService.class);

            vPriceTickets.setValue(LocaleUtils.formatCurrency(reservation.getActiveFlightOffer().getFlightPrice().getFullPrice()));

            vPricePayment.setLabel(reservation.getPaymentformMethod().getName());
            vPricePayment.setValue(LocaleUtils.formatCurrency(reservation.getTicketingCombination().getPaymentformOption().getPrice()));

            vPriceDelivery.setLabel(reservation.getTicketplaceMethod().getName());
            vPriceDelivery.setValue(LocaleUtils.formatCurrency(reservation.getTicketingCombination().getTicketplaceOption().getPrice()));

            // The total comes from the service's own getCompletePrice, not from adding the three
            // rows above.
            vPriceTotal.setValue(LocaleUtils.formatCurrency(reservation.getCompletePrice()));
        } catch (Exception e) {
            DebugLog.wtf("ReservationSummaryFragment.setupJourneyPlan() failed", e);
        }
    }

    private void setupJourneyPlan() {
        // The active departing and returning options are passed as a pair, and any exception is
        // logged so the summary screen still opens.
        try {
            // setup in or out options
            FlightOption departingOption = mActiveFlightOffer.getActiveDepartingOption();
            FlightOption returningOption = mActiveFlightOffer.getActiveReturningOption();

            SL.get(getActivity(), ReservationService.class).getSearchFlightsRequest();

            vJourneyPlan.setFlightOptions(departingOption, returningOption);
        } catch (Exception e) {
            DebugLog.wtf("ReservationSummaryFragment.setupJourneyPlan() failed", e);
        }
    }

    private void setupAcceptTerms() {
        try {
            // ORs in the underline flag, so the paint flags already set on the link are kept.
            vTermsLink.setPaintFlags(vTermsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            vTermsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReservationTermsDialog.show(getFragmentManager());
                }
            });
        } catch (Exception e) {
            DebugLog.wtf("ReservationSummaryFragment.setupJourneyPlan() failed", e);
        }
    }

    private void setupBottomBar() {
        // The cast means this fragment has to be hosted by ReservationActivity; any other host
        // would throw on click.
        vBottomBar.setupNegativeButton(R.string.reservation_process_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReservationActivity) getActivity()).cancelReservation();
            }
        });

        vBottomBar.setupPositiveButton(R.string.book, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // test if user accepted terms
                if (!vAcceptTerms.isChecked()) {
                    CustomToast.show(R.string.you_need_to_accept_terms, Toast.LENGTH_LONG);
                    vAcceptTerms.requestFocus();

                    // Scrolling is delayed by 500 ms and checked with isAdded, because the
                    // fragment may be detached before the runnable runs.
                    vScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()) {
                                // A ScrollView has a single child, so scrolling to that child's
                                // height moves the view to the bottom of the content.
                                vScrollView.smoothScrollTo(0, vScrollView.getChildAt(0).getHeight());
                            }
                        }
                    }, 500);
                    return;
                }

                // check if user is logged in otherwise show login dialog
                if (!SL.get(mContext, AppSettingsService.class).isUserLoggedIn()) {
                    SimpleDialogFragment.SimpleDialogBuilder b = SimpleDialogFragment.createBuilder(mContext, getFragmentManager());
                    b.setTitle(R.string.reservation);
                    b.setMessage(R.string.you_need_to_be_logged_in_for_reservation);
                    b.setPositiveButtonText(R.string.login_action);
                    b.setNegativeButtonText(R.string.dialog_close);
                    // The message resource id doubles as the request code, and
                    // onPositiveButtonClicked uses it to open the login screen.
                    b.setTargetFragment(ReservationSummaryFragment.this, R.string.you_need_to_be_logged_in_for_reservation);
                    b.show();
                    return;
                }

                callReservation();
            }
        });
    }

    @Override
    public boolean handleError(VolleyError error, GolApiRequest request, String erroMessage) {
        // Any network error for this fragment ends the in-progress state, so a later recreation
        // will not resend the booking.
        mReservationStarted = false;

        // show the network error dialog only once
        if (!mNetworkErrorDisplayed && request.getRequestBody() instanceof BookReservationsRequest) {
            SimpleDialogFragment.SimpleDialogBuilder b = SimpleDialogFragment.createBuilder(mContext, getFragmentManager());
            b.setTitle(R.string.reservation);
            b.setMessage(R.string.error_reservation_network_error);
            b.setPositiveButtonText(R.string.title_my_tickets);
            // Uses the title_my_tickets request code, so pressing the button or cancelling the
            // dialog leads to openMyTickets.
            b.setTargetFragment(this, R.string.title_my_tickets);
            b.show();

            mNetworkErrorDisplayed = true;
        }

        // After the optional dialog, the base class still gets the error and decides what to
        // return.
        return super.handleError(error, request, erroMessage);
    }

    /**
     * Do reservation call without any checks (checks should be done before calling this method)
     */
    private void callReservation() {
        // The flag is set before the call, so a save during the request records that a booking is
        // in flight.
        mReservationStarted = true;
        showProgressWithContent(mContext.getString(R.string.booking));
        // The request body comes from ReservationService, which assembles it from the data
        // gathered in earlier steps.
        mApi.callApi(SL.get(mContext, ReservationService.class).getReservationRequest(), mReservationApiCallListener);
    }

    /**
     * Create call-back handler for API request
     */
    private void setupCallbacks() {
        // Reservation call back handler
        mReservationApiCallListener = new ApiService.CallApiListener<BookReservationsResponse>() {

            @Override
            public void onApiCallResponse(GolApiResponse<BookReservationsResponse> responseObject) {
                // A detached fragment has no context or fragment manager, so the response is
                // ignored.
                if (!isAdded()) {
                    return;
                }
                // Booked: a recreated fragment must not send the booking again.
                mReservationStarted = false;

                BookReservationsResponse.ReservationSummaryInfo reservationSummary = responseObject.getResponseDetail().getSummaryInfo();
                // The summary is stored in the service before branching, so it is available
                // whatever happens in either path.
                SL.get(mContext, ReservationService.class).setLastReservationSummary(reservationSummary);

                // The chosen payment method decides the path: online methods continue to
                // callPayment with the whole response; all others end here with a NoPayment result
                // dialog.
                if(SL.get(mContext, ReservationService.class).getPaymentformMethod().isOnline()) {
                    callPayment(responseObject.getResponseDetail());
                } else {
                    hideProgress();

                    ReservationPaymentResultDialog dialog = ReservationPaymentResultDialog.show(
                            getActivity(),
                            ReservationPaymentResultDialog.PaymentResult.NoPayment,
                            null,
                            reservationSummary.getReservationsIds(),
                            reservationSummary.getLastPaymentDate());

                    // Targeting this fragment with title_my_tickets sends the dialog's buttons and
                    // its cancel to openMyTickets.
                    dialog.setTargetFragment(ReservationSummaryFragment.this, R.string.title_my_tickets);


                }
            }

            @Override
            public void onApiCallRequestError(GolApiRequestError errorObject) {
                // Marked as handled before the isAdded check, so the error is claimed even when
                // the fragment is detached and no dialog can be shown.
                errorObject.setAsHandled();

                mReservationStarted = false;

                if (isAdded()) {
                    hideProgress();

                    SimpleDialogFragment.SimpleDialogBuilder b = SimpleDialogFragment.createBuilder(mContext, getFragmentManager());
                    b.setMessage(errorObject.getAllErrorsString());
                    // A seat failure gets two choices. The positive button cancels the reservation
                    // through the R.id.dialog_error code, and the negative button opens
                    // ContactsFragment.
                    if (errorObject.getFirstErrroCode() == GolApiErrorCodes.RESERVATION_FAILED_SEATS) {
                        b.setNegativeButtonText(R.string.contact_us);
                        b.setPositiveButtonText(R.string.choose_another_flight);
                        b.setTargetFragment(ReservationSummaryFragment.this, R.id.dialog_error);
                    } else {
                        b.setPositiveButtonText(R.string.ok);
                        // Request code 0 matches no branch in the dialog callbacks, so closing
                        // this dialog only dismisses it.
                        b.setTargetFragment(ReservationSummaryFragment.this, 0);
                    }

                    b.show();

                    errorObject.setAsHandled();
                    // Hands the error to the listener's default handling after this fragment's
                    // dialog is shown.
                    super.onApiCallRequestError(errorObject);
                }
            }
        };

        // Payment call back handler
        mPaymentApiCallListener = new ApiService.CallApiListener<PaymentPaymentResponse>() {

            @Override
            public void onApiCallResponse(final GolApiResponse<PaymentPaymentResponse> responseObject) {
                if (isAdded()) {
                    // The pay link is read now, while the response is at hand, and captured for
                    // the delayed runnable.
                    final String payUrl = responseObject.getResponseDetail().getGolPayLink();

                    // little delay before opening the pay gate
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the 800 ms delay, since the fragment may have
                            // been detached in the meantime.
                            if (isAdded()) {
                                hideProgress();

                                // open my-tickets
                                openMyTickets();

                                // open CreditCard process in browser
                                Intent openBrowserIntent;
                                // Builds that use the IDE flag open a fixed test page; all other
                                // builds open the pay link returned by the API.
                                if (ProjectApp.isIDEBuild()) {
                                    openBrowserIntent = IntentUtils.createOpenBrowserIntent("http://test-server.example/paygate.html");
                                } else {
                                    openBrowserIntent = IntentUtils.createOpenBrowserIntent(payUrl);
                                }

                                if (getActivity() != null) {
                                    // These flags keep the browser task out of recents and out of
                                    // the back stack.
                                    openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    getActivity().startActivity(openBrowserIntent);
                                }
                            }
                        }
                    }, 800);
                }
            }

            @Override
            public void onApiCallRequestError(GolApiRequestError errorObject) {
                errorObject.setAsHandled();

                // As with the booking errors, a failed payment request clears the in-flight flag.
                mReservationStarted = false;
                // As on success, a detached fragment has no activity to redirect from.
                if (!isAdded()) {
                    return;
                }

                // redirect to main activity
                Intent paymentFailedIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.app_intent_scheme) + "://payment?return=error"),
                        getActivity(),
                        MainActivity.class);

                paymentFailedIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                paymentFailedIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                paymentFailedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(paymentFailedIntent);
            }
        };
    }

    /**
     * Call payment request to GolAPI
     */
    private void callPayment(BookReservationsResponse responseDetail) {
        // user confirmed price for booked flights -> forward to payment for credit-card
        showProgressWithContent(mContext.getString(R.string.opening_pay_gate));
        // Builds the payment from the booking response, not from the service. With two booked
        // reservations, the loop adds two id and full price entries under one ticketing
        // combination.
        PaymentPaymentRequest paymentRequest = new PaymentPaymentRequest();

        paymentRequest.setTicketingCombination(responseDetail.getTicketingCombination());
        for (BookReservationsResponse.BookedReservation bookedReservation : responseDetail.getBookedReservations()) {
            paymentRequest.addPriceReservation(bookedReservation.getReservationId(), bookedReservation.getFlightPrice().getFullPrice());
        }

        // The result arrives in mPaymentApiCallListener, which setupCallbacks assigned earlier.
        mApi.callApi(paymentRequest, mPaymentApiCallListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reservation, menu);
    }

    /**
     * Handle dialog closed whether by back button or other event that cancels dialog
     */
    @Override
    public void onCancelled(int requestCode) {
        // Only dialogs shown with the title_my_tickets code react to cancel. Cancelling the login
        // or error dialogs does nothing.
        if (R.string.title_my_tickets == requestCode) {
            openMyTickets();
        }
    }

    /**
     * Handle click on positive button of forwarder to login when user is not logged in.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The request codes are separate resource ids, so each check matches only the dialog that
        // was shown with that code.
        if (R.string.title_my_tickets == requestCode) {
            openMyTickets();
        }

        if (R.string.you_need_to_be_logged_in_for_reservation == requestCode) {
            // Reached from the dialog shown when the user is not logged in; it replaces this
            // screen with LoginFragment.
            getProjectActivity().replaceFragment(LoginFragment.class, null, true);
        }

        if (R.id.dialog_error == requestCode) { // response 3001
            ((ReservationActivity) getActivity()).cancelReservation();
        }
    }

    /**
     * Handle click on negative button of the dialogs shown by this fragment.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // The negative button also opens my tickets for title_my_tickets dialogs, so every way out
        // of those dialogs ends in the same place.
        if (R.string.title_my_tickets == requestCode) {
            openMyTickets();
        }

        if (R.id.dialog_error == requestCode) { // response 3001
            getProjectActivity().replaceFragment(ContactsFragment.class, null, false);
        }
    }

    private void openMyTickets() {
        // The current activity is finished first, then MainActivity is started with this activity
        // as the context, asking it to open my tickets.
        getActivity().finish();
        MainActivity.callWithOpenMyTickets(getActivity());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key has to match the one read in onViewCreated, otherwise a booking in flight is not
        // resent after recreation.
        outState.putBoolean("reservationStarted", mReservationStarted);
        super.onSaveInstanceState(outState);
    }
}
