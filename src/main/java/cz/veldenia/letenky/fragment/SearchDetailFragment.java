/*
 * Shows the detail of the flight offer marked active in ReservationService and lets the user book
 * it or call the agency. The offer is read once in onCreate and kept. onViewCreated then injects
 * the views, fills the journey plan from the offer's active departing and returning options, wires
 * the book button and starts an API request for the agency phone number. The call menu item dials
 * only once that asynchronous request has stored a number.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.dialog.FlightTermsDialog;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.JourneyPlanView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.IntentUtils;

public class SearchDetailFragment extends ProjectBaseFragment {

    @InjectView(R.id.journey_plan) JourneyPlanView vJourneyPlan;
    @InjectView(R.id.bottom_bar) BottomBar vBottomBar;

    /**
     * Null until the DetailRequestorRequest response arrives; the call menu item checks it.
     */
    private String mAgencyPhoneNumber;
    /**
     * setupJourneyPlan and displayFlightTerms dereference this without a check, so an active offer
     * must exist in ReservationService when this fragment is created.
     */
    private FlightOffer mActiveFlightOffer;

    public SearchDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep active flight offer in memory
        mActiveFlightOffer = SL.get(mContext, ReservationService.class).getActiveFlightOffer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return createView(R.layout.fragment_search_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Views.inject(this, view);

        setupJourneyPlan();
        setupBottomBar();
        loadAgencyNumber();
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.flight_detail);
    }

    private void setupJourneyPlan() {

        FlightOption departingOption = mActiveFlightOffer.getActiveDepartingOption();
        FlightOption returningOption = mActiveFlightOffer.getActiveReturningOption();

        SL.get(getActivity(), ReservationService.class).getSearchFlightsRequest();
        vJourneyPlan.setFlightOptions(departingOption, returningOption);
    }

    private void setupBottomBar() {
        vBottomBar.setupPositiveButton(R.string.book, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doReservation();
            }
        });
    }

    /**
     * Moves on by replacing this fragment with ReservationPaymentDeliveryFragment, passing no
     * arguments.
     */
    public void doReservation() {
        getProjectActivity().replaceFragment(ReservationPaymentDeliveryFragment.class, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The call item is reported as handled even when no number has arrived yet, so the tap is
        // consumed without dialing; other items fall through to the superclass.
        if (item.getItemId() == R.id.menu_call) {
            if (mAgencyPhoneNumber != null) {
                // An analytics event is sent before the dialer is opened.
                SL.get(GAService.class).sendEvent(this, "call-phone");
                IntentUtils.callPhone(getActivity(), mAgencyPhoneNumber);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Bound to the flight terms view's click; the listener is attached during view injection.
     */
    @OnClick(R.id.flight_terms)
    void displayFlightTerms() {
        // show flight terms dialog for all flight references of the active offer
        FlightTermsDialog.show(mActiveFlightOffer.getAllFlightReferences(), getFragmentManager());
    }


    /**
     * Runs once per view creation; the listener drills from the agency down to its contact phone
     * number and stores it for the call menu item.
     */
    private void loadAgencyNumber() {
        mApi.callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
                DetailRequestorResponse detail = responseObject.getResponseDetail();
                mAgencyPhoneNumber = detail.getAgency().getContactInfo().getPhoneNumber();
            }
        });
    }
}
