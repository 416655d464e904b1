/*
 * Collects traveler, contact and address data for a reservation in progress and checks it before
 * moving on to the summary. Loading first asks the API for acquisition parameters of the active
 * flight offer, and the forms are built only when they arrive, because those parameters decide
 * which travelers need birth dates and passports. For a logged-in user with no travelers saved in
 * ReservationService, a second request fetches the profile to prefill the first traveler and the
 * customer. Form data is written back to ReservationService on pause and before validation.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.api.GolApiErrorCodes;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.ContactInfo;
import cz.veldenia.letenky.api.model.common.Customer;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.SearchedPassenger;
import cz.veldenia.letenky.api.model.common.ShippingInfo;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.AcquisitionParamsRequest;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.response.AcquisitionParamsResponse;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.form.AddressesFormPart;
import cz.veldenia.letenky.view.form.CustomerFormPart;
import cz.veldenia.letenky.view.form.FormGroup;
import cz.veldenia.letenky.view.form.TravelerFormPart;
import cz.veldenia.letenky.view.form.TravelerLoyaltyFormPart;
import cz.veldenia.letenky.view.form.TravelerPassportFormPart;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

import java.util.ArrayList;
import java.util.List;

public class ReservationTravelersFragment extends ProjectBaseFragment {

    @InjectView(R.id.bottom_bar) BottomBar vBottomBar;
    @InjectView(R.id.form_content) ViewGroup vFormContent;
    /**
     * One FormGroup per traveler, in the same order as mTravelers; setupViewDefaultValues relies
     * on index 0 being the first traveler's group.
     */
    private List<FormGroup> mTravelerForms = new ArrayList<FormGroup>();
    private CustomerFormPart mCustomerForm;
    private AddressesFormPart mAddressesForm;
    private List<Traveler> mTravelers;
    private Customer mCustomer;
    /**
     * Set from the acquisition parameters response; addTraveler, setupViewDefaultValues and the
     * continue button all read it, so none of them may run before that response.
     */
    private AcquisitionParamsResponse.ParametrizedReference mParametrizedReference;
    private DetailCustomerResponse mDetailCustomer;

    public ReservationTravelersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return createView(R.layout.fragment_reservation_travelers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before setupBottomBar and loadData, which use vBottomBar and
        // vFormContent.
        Views.inject(this, view);

        setupBottomBar();
        loadData(savedInstanceState);
    }

    @Override
    public void onStart() {
        getActivity().setTitle(R.string.reservation_travelers);
        getActivity().supportInvalidateOptionsMenu();
        super.onStart();
    }

    /**
     * Render view based on search form arguments.
     */
    private void setupView(Bundle bundle) {

        // Rebuilds all forms from scratch each time it runs, and needs mParametrizedReference to
        // be set already because addTraveler reads it.
        ReservationService reservationService = SL.get(mContext, ReservationService.class);
        SearchFlightsRequest request = reservationService.getSearchFlightsRequest();

        // cleanup forms
        vFormContent.removeAllViews();
        // Clearing the list together with the views keeps mTravelerForms index-aligned with
        // mTravelers.
        mTravelerForms.clear();

        // lazy create travelers
        mTravelers = reservationService.getTravelers();
        if (mTravelers == null) {
            mTravelers = new ArrayList<Traveler>();
        }

        // render travelers
        if (mTravelers.size() > 0) {
            int i = 0;
            for (Traveler t : mTravelers) {
                addTraveler(t, i++);
            }
        } else {
            int i = 0;
            ArrayList<SearchedPassenger> passengers = request.getSearchedPassengers();
            for (SearchedPassenger passenger : passengers) {
                Traveler t = new Traveler(passenger.getPassengerType());
                mTravelers.add(t);
                addTraveler(t, i++);
            }
        }

        // lazy create customer
        mCustomer = reservationService.getCustomer();
        // A fresh customer gets empty billing and shipping info so AddressesFormPart receives
        // non-null objects for both.
        if (mCustomer == null) {
            mCustomer = new Customer();
            mCustomer.setBillingInfo(new BillingInfo());
            mCustomer.setShippingInfo(new ShippingInfo());
        }

        // render customer
        mCustomerForm = new CustomerFormPart(vFormContent, mCustomer);
        mAddressesForm = new AddressesFormPart(vFormContent, mCustomer.getShippingInfo(), mCustomer.getBillingInfo());
        // On first creation the bundle is null and the form keeps its default state; after
        // recreation the saved flag is restored, defaulting to collapsed if the key is absent.
        if (bundle != null) {
            mAddressesForm.setCollapsed(bundle.getBoolean("ADDRESSES_COLLAPSED", true));
        }
    }

    /**
     * The title number is the count of groups already added plus one, so in setupView it equals
     * index + 1 and the first traveler is titled 1.
     */
    private TravelerFormPart addTraveler(Traveler t, int index) {
        FormGroup formGroup = new FormGroup();
        TravelerFormPart tfp = new TravelerFormPart(vFormContent, t, mParametrizedReference.isBirthDateRequired(t.getPassengerType()), index);
        tfp.setFormTitle(getString(R.string.reservation_travelers_form_title,
            mTravelerForms.size() + 1, t.getPassengerType().getName(mContext)));
        formGroup.addPart(tfp);
        if (mParametrizedReference.isPassportRequired(t.getPassengerType())) {
            formGroup.addPart(new TravelerPassportFormPart(this, vFormContent, t, index));
        }
        // Infants get no loyalty part, so an infant's group holds the traveler part plus at most
        // the passport part.
        if (t.getPassengerType() != PassengerType.INFANT) {
            formGroup.addPart(new TravelerLoyaltyFormPart(this, vFormContent, t, index));
        }
        mTravelerForms.add(formGroup);
        return tfp;
    }

    private void loadData(final Bundle savedInstanceState) {
        final ReservationService rs = SL.get(mContext, ReservationService.class);

        FlightOffer offer = rs.getActiveFlightOffer();
        // Without an active offer there is nothing to reserve, so the activity is closed and no
        // request is sent.
        if (offer == null) {
            getProjectActivity().finish();
            return;
        }

        showProgress();
        mApi.callApi(new AcquisitionParamsRequest(offer),
            new ApiService.CallApiListener<AcquisitionParamsResponse>() {
                @Override
                public void onApiCallResponse(GolApiResponse<AcquisitionParamsResponse> responseObject) {
                    // The fragment may have been detached while the request was in flight, and
                    // setupView touches views and the context.
                    if (isAdded()) {
                        mParametrizedReference = responseObject.getResponseDetail().getParametrizedReference();
                        // The saved bundle is captured by the listener so the addresses collapsed
                        // state can still be restored once the response arrives.
                        setupView(savedInstanceState);

                        // update view with user-default data under certain conditions
                        if (rs.getTravelers() == null
                            && SL.get(mContext, AppSettingsService.class).isUserLoggedIn()) {

                            // User does not have data stored on client
                            // Check if some data entered already is returned from API
                            mApi.callApi(new DetailCustomerRequest(), new ApiService.CallApiListener<DetailCustomerResponse>() {
                                @Override
                                public void onApiCallResponse(GolApiResponse<DetailCustomerResponse> responseObject) {
                                    if (isAdded()) {
                                        mDetailCustomer = responseObject.getResponseDetail();
                                        setupViewDefaultValues();
                                    }
                                }

                                @Override
                                public void onApiCallRequestError(GolApiRequestError errorObject) {
                                    // A SIGNEDIN_REQUIRED error is marked handled and the forms
                                    // keep their empty defaults: setupViewDefaultValues hides the
                                    // progress and, with mDetailCustomer null and no saved
                                    // travelers, returns early. Every error is still passed on to
                                    // the default listener handling.
                                    if (isAdded() && errorObject.getFirstErrroCode() == GolApiErrorCodes.SIGNEDIN_REQUIRED) {
                                        // ignore this error and setup view as for user who isn't logged yet
                                        errorObject.setAsHandled();
                                        setupViewDefaultValues();
                                    }
                                    super.onApiCallRequestError(errorObject);
                                }
                            });
                        } else {
                            // Saved travelers exist or nobody is logged in, so no prefill is done
                            // and loading ends here.
                            hideProgress();
                        }
                    }
                }
        });
    }

    /**
     * Compose default data into travelers and contact form view.
     */
    private synchronized void setupViewDefaultValues() {

        hideProgress();
        if (mDetailCustomer == null
            && SL.get(mContext, ReservationService.class).getTravelers() == null) return;

        // If any part of the profile is missing, the exception is logged and the remaining prefill
        // steps are skipped, but the forms below are still refreshed from whatever was already
        // copied.
        try {
            // Only the first traveler receives the profile's person data; the other travelers stay
            // empty.
            Traveler t = mTravelers.get(0);
            Person person = mDetailCustomer.getCustomerInfo().getPerson();
            t.setName(person.getGivenName(), person.getSurname(), person.getNamePrefix());
            // Passport and birth date are copied only when the acquisition parameters require them
            // for this traveler's type, matching the form parts addTraveler created.
            if (mParametrizedReference.isPassportRequired(t.getPassengerType())) {
                t.setPassport(mDetailCustomer.getCustomerSettings().getPassport());
            }
            if (mParametrizedReference.isBirthDateRequired(t.getPassengerType())) {
                t.setBirthDate(person.getBirthDate());
            }
            if (mDetailCustomer.getCustomerSettings().getLoyalties().size() > 0) {
                // only the first loyalty program is used
                t.setLoyaltyProgram(mDetailCustomer.getCustomerSettings().getLoyalties().get(0));
            }

            // The contact name is the given name and the surname joined by a single space.
            ContactInfo contact = new ContactInfo(
                person.getGivenName() + " " + person.getSurname(),
                person.getEmail(),
                person.getPhoneNumber());
            mCustomer.setContactInfo(contact);

            // The profile's billing and shipping objects replace the ones created in setupView, so
            // below the addresses form is pointed at them via updateModel rather than just
            // refreshed.
            mCustomer.setBillingInfo(mDetailCustomer.getCustomerInfo().getBillingInfo());
            mCustomer.setShippingInfo(mDetailCustomer.getCustomerInfo().getShippingInfo());
        } catch (Exception ex) {
            DebugLog.wtf("ReservationTravelersFragment.setupViewDefaultValues() failed", ex);
        }

        // update form view from model
        mTravelerForms.get(0).updateFormFromModel();
        mCustomerForm.updateFormFromModel();
        mAddressesForm.updateModel(mCustomer.getShippingInfo(), mCustomer.getBillingInfo());
    }

    private void setupBottomBar() {
        vBottomBar.setEnabled(false);
        vBottomBar.setupNegativeButton(R.string.reservation_process_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReservationActivity) ReservationTravelersFragment.this.getActivity()).cancelReservation();
            }
        });
        vBottomBar.setupPositiveButton(R.string.continue_, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forms are copied into the model first so the checks below see what the user
                // typed, and so the data reaches ReservationService even when a check fails.
                updateModel();
                for (Traveler t : mTravelers) {
                    // Travelers are checked in order, and the first failing rule shows a toast and
                    // stops; navigation happens only after every traveler passes.
                    if (TextUtils.isEmpty(t.getGivenName()) || TextUtils.isEmpty(t.getSurname())) {
                        CustomToast.show(R.string.names_not_filled, Toast.LENGTH_LONG);
                        return;
                    }
                    // The check ignores case, so a full name containing "Tester" or "TEST" is
                    // rejected.
                    if (t.getFullName().toLowerCase().contains("test")) {
                        CustomToast.show(R.string.dont_use_test, Toast.LENGTH_LONG);
                        return;
                    }
                    if (mParametrizedReference.isBirthDateRequired(t.getPassengerType())
                        && !t.hasBirthDate()) {
                        CustomToast.show(R.string.birthday_not_filled, Toast.LENGTH_LONG);
                        return;
                    }
                }
                getProjectActivity().replaceFragment(ReservationSummaryFragment.class, null);
                hideKeyboard();
            }
        });
    }

    /**
     * Save data from view back to {@link ReservationService}.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateModel();
    }

    private void updateModel() {
        // Before the acquisition parameters arrive, the customer and addresses forms are still
        // null; the resulting exception is caught and logged, and neither setter on the service is
        // reached.
        try {
            ReservationService rs = SL.get(mContext, ReservationService.class);
            for (FormGroup formGroup : mTravelerForms) {
                formGroup.updateModelFromForm();
            }
            mCustomerForm.updateModelFromForm();
            mAddressesForm.updateModelFromForm();
            rs.setTravelers(mTravelers);
            rs.setCustomer(mCustomer);
        } catch (Exception ex) {
            DebugLog.wtf("ReservationTravelersFragment.onPause() - persisting travelers data failed", ex);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reservation, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The addresses form exists only after the parameters response, so the flag is saved only
        // then; setupView reads it back under the same key.
        if (mAddressesForm != null) {
            outState.putBoolean("ADDRESSES_COLLAPSED", mAddressesForm.isCollapsed());
        }
        super.onSaveInstanceState(outState);
    }
}
