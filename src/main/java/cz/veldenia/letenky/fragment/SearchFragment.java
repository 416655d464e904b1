/*
 * Ticket search form: binds its views, loads the transport company list and the form defaults
 * through two API calls, and on the search button builds a SearchFlightsRequest and sends it,
 * showing TicketSearchDialog until a response arrives and then opening ReservationActivity. State
 * moves through a few fields. mDefaultValuesFilled stops the defaults request from repeating,
 * mPrefferedAirlineCode holds an airline choice until the company list exists, and
 * mCurrentSearchRequest marks a search in flight so onSaveInstanceState can save it and
 * onViewCreated can resend it. The company list is held in a static field shared by all instances,
 * and handleMessage keeps the return date from falling before departure.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.adapter.EnumAdapter;
import cz.veldenia.letenky.adapter.TransportCompanyAdapter;
import cz.veldenia.letenky.api.model.common.FlightPreferences;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Settings;
import cz.veldenia.letenky.api.model.common.TransportCompany;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.request.ExportTransportCompanyRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.api.model.response.ExportTransportCompanyResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.dialog.TicketSearchDialog;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.service.ParserService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.util.DataUtil;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.CalendarButton;
import cz.veldenia.letenky.view.DestinationAutoCompleteTextView;
import cz.veldenia.letenky.view.PassengersPickerView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IRefreshable;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.Date;
import java.util.List;

public class SearchFragment extends ProjectBaseFragment implements Handler.Callback, IRefreshable {

	@InjectView(R.id.origin_airport) DestinationAutoCompleteTextView	vOriginAirport;
	@InjectView(R.id.destination_airport) DestinationAutoCompleteTextView	vDestinationAirport;
	@InjectView(R.id.one_way) RadioButton				vOneWay;
	@InjectView(R.id.returning) RadioButton				vReturning;
	@InjectView(R.id.departing_date) CalendarButton		vDepartingDate;
	@InjectView(R.id.returning_date_layout) LinearLayout vReturningDateLayout;
	@InjectView(R.id.returning_date) CalendarButton		vReturningDate;
	@InjectView(R.id.flight_classes) Spinner			vFlightClasses;
	@InjectView(R.id.passengers_picker) PassengersPickerView		vPassengersPicker;
	@InjectView(R.id.transport_company) Spinner			vTransportCompany;
	@InjectView(R.id.direct_flights) CheckBox			vDirectFlights;
	@InjectView(R.id.bottom_bar) BottomBar				vBottomBar;

	/**
	 * Set when the search button yields a valid request, and cleared on a handled response or on a
	 * request error. A response ignored because the fragment is hidden leaves it set, so a
	 * recreated view sends the search again.
	 */
	private SearchFlightsRequest						mCurrentSearchRequest;
	/**
	 * Null means the list has not been downloaded yet. Because the field is static, once one
	 * download completes every later instance builds its spinner at once without calling the API.
	 */
	private static List<TransportCompany>				sCachedTransportCompanies;
	/**
	 * Set inside the defaults response callback, restored from saved state, and reset in
	 * onDestroyView. A true value restored before fillDefaultValues skips the request, so restored
	 * widget values are not overwritten by the defaults.
	 */
	private boolean										mDefaultValuesFilled;
	/**
	 * A pending airline code that setupCompanySpinner applies once an adapter exists. It comes
	 * either from saved state or from the defaults response when the company list had not loaded
	 * yet.
	 */
	private String														mPrefferedAirlineCode;

	/** Url of big banner displayed while search is in progress */
	private String														mBannerUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(R.layout.fragment_search);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before the setup calls below, because each of them dereferences injected view
		// fields.
		Views.inject(this, view);

		setupOneWayReturning();
		setupFlightClasses();
		setupTransportCompanies();

		setupBottomBar();

		// restore saved state
		if (savedInstanceState != null) {
			// Runs before fillDefaultValues so that a restored mDefaultValuesFilled can suppress
			// the defaults request, and before the check below so that a saved search is resent.
			restoreState(savedInstanceState);
		}

		fillDefaultValues();

		// add request handler interface
		SL.get(mContext, GlobalHandlerService.class).addListener(this);

		// Resends a search that was still in flight when state was saved, which also reopens the
		// progress dialog.
		if (mCurrentSearchRequest != null) {
			startSearch(mCurrentSearchRequest);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// ensure Ticket search title
		getActivity().setTitle(R.string.title_ticket_search);
	}

	@Override
	public void refresh() {
		// When the defaults are already filled, fillDefaultValues does nothing, so in that case
		// this only rebuilds the company spinner and hides the progress indicator.
		setupTransportCompanies();
		fillDefaultValues();
		hideProgress();
	}

	@Override
	public void onDestroyView() {
		// remove request handler interface
		SL.get(mContext, GlobalHandlerService.class).removeListener(this);
		// A later view for this same instance has fresh widgets, so clearing the flag makes the
		// defaults load into them again.
		mDefaultValuesFilled = false;
		super.onDestroyView();
	}

	/**
	 * Setup UI items related to one way / returning
	 */
	private void setupOneWayReturning() {
		// Matches the initial visibility to the current state; the listener below then keeps it in
		// step. Only vOneWay is listened to, so the layout follows its checked state alone.
		if (vOneWay.isChecked()) {
			vReturningDateLayout.setVisibility(View.GONE);
		}

		vOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					vReturningDateLayout.setVisibility(View.GONE);
				} else {
					vReturningDateLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Fill flight classes spinner
	 */
	private void setupFlightClasses() {
		// The adapter takes FlightClass.values() in order, so spinner position i holds
		// values()[i]. fillDefaultValues relies on that to select by index.
		EnumAdapter<FlightClass> adapter = new EnumAdapter<FlightClass>(mContext, FlightClass.values(), R.layout.item_spinner_search);
		vFlightClasses.setAdapter(adapter);
	}

	/**
	 * Either fill transport companies spinner by cached list or callApi api to download it again
	 */
	private void setupTransportCompanies() {
		// The spinner stays disabled while the list downloads. fillDefaultValues reads that
		// enabled state to tell whether an adapter is in place yet.
		if (sCachedTransportCompanies == null) {
			vTransportCompany.setEnabled(false);
			mApi.callApi(new ExportTransportCompanyRequest(), new ApiService.CallApiListener<ExportTransportCompanyResponse>() {

				@Override
				public void onApiCallResponse(GolApiResponse<ExportTransportCompanyResponse> responseObject) {
					ExportTransportCompanyResponse responseBody = responseObject.getResponseDetail();
					// Fills the static cache, so later calls to this method and other instances
					// take the else branch instead.
					sCachedTransportCompanies = responseBody.getTransportCompanies();
					setupCompanySpinner();
					vTransportCompany.setEnabled(true);
				}
			});
		} else {
			setupCompanySpinner();
		}
	}

	/**
	 * Fill transport company spinner form cached list
	 */
	private void setupCompanySpinner() {
		TransportCompanyAdapter adapter = new TransportCompanyAdapter(mContext, sCachedTransportCompanies);
		vTransportCompany.setAdapter(adapter);

		// Applies a code parked by restoreState or by fillDefaultValues. The adapter maps the code
		// to a spinner position.
		if (mPrefferedAirlineCode != null) {
			vTransportCompany.setSelection(adapter.getItemNumberByCompanyCode(mPrefferedAirlineCode));
		}
	}

	/**
	 * Download data and then
	 * fill form with default values
	 */
	private void fillDefaultValues() {
		// The guard makes repeated calls, for example from refresh, harmless once the defaults
		// have arrived.
		if (!mDefaultValuesFilled) {
			showProgress();
			mApi.callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {

				@Override
				public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
					try {
						// Set before parsing, so the defaults request is not repeated even if
						// parsing below throws.
						mDefaultValuesFilled = true;
						DetailRequestorResponse detail = responseObject.getResponseDetail();
						DetailRequestorResponse.FlightSearchSettings searchSettings = detail.getRequestorSettings().getFlightSearchSettings();

						// Only the first configured departure airport is used. For code "ABC", the
						// label becomes the search names for ABC followed by " (ABC)".
						if (searchSettings.getDepartureAirports().size() > 0) {
							String code = searchSettings.getDepartureAirports().get(0).getCode();
							vOriginAirport.setInitialAirport(String.format("%s (%s)", searchSettings.getDepartureAirportsSearchNamesString(code), code), code);
						}

						// Prefills a destination only in IDE builds, so development searches can
						// run without typing.
						if (ProjectApp.isIDEBuild()) {
							vDestinationAirport.setInitialAirport("London (LON)", "LON");
						}

						vReturning.setChecked(searchSettings.isReturnRequired());
						vDirectFlights.setChecked(searchSettings.isDirectFlight());

						Date departinDate = DataUtil.addDays(searchSettings.getDepartureDateAdd());
						vDepartingDate.setDate(departinDate);
						// The return date is derived from the departure date just computed, offset
						// by the configured length of stay. A stay of 7 puts it seven days after
						// departure.
						vReturningDate.setDate(DataUtil.addDays(departinDate, searchSettings.getDurationOfStay()));

						vPassengersPicker.setPassengers(searchSettings.getPassengers());

						// Selects the spinner position whose enum equals the configured class. If
						// none matches, the selection is left unchanged; a null class throws and
						// lands in the catch below.
						for (int i = 0; i < FlightClass.values().length; i++) {
							if (searchSettings.getFlightClass().equals(FlightClass.values()[i])) {
								vFlightClasses.setSelection(i);
								break;
							}
						}

						// set selected airlines in spinner
						if (vTransportCompany.isEnabled()) {
							// An enabled spinner means the adapter exists, either because the
							// cache was already present or because its download finished.
							// Otherwise the code is parked for setupCompanySpinner.
							int selection = ((TransportCompanyAdapter) vTransportCompany.getAdapter()).getItemNumberByCompanyCode(searchSettings.getPreferredAirlineCode());
							vTransportCompany.setSelection(selection);
						} else {
							// set pending preferred airline; when transport companies get loaded, it will be applied to spinner
							mPrefferedAirlineCode = searchSettings.getPreferredAirlineCode();
						}

						mBannerUrl = detail.getRequestorSettings().getWaitPageUrl();
						// fetch only warms Picasso's cache, so TicketSearchDialog can show this
						// banner quickly when a search starts.
						Picasso.with(mContext).load(mBannerUrl).fetch();
					} catch (Exception ex) {
						// Any failure in reading the settings is logged and swallowed. Fields
						// already set keep their values, and the progress indicator is still
						// hidden below.
						DebugLog.wtf("SearchFragment.fillDefaultValues() failed", ex);
					}

					hideProgress();
				}
			});
		}
	}

	/**
	 * Setup bottom bar
	 */
	private void setupBottomBar() {
		vBottomBar.setupPositiveButton(R.string.search, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// prepareSearch returns null when validation fails; it has already shown a toast,
				// so nothing more is done.
				mCurrentSearchRequest = prepareSearch();

				if (mCurrentSearchRequest != null) {
					startSearch(mCurrentSearchRequest);
				}
			}
		});
	}

	/**
	 * @return prepared search object from form values
	 */
	private SearchFlightsRequest prepareSearch() {
		if (!validateInput()) {
			return null;
		}

		SearchFlightsRequest request = new SearchFlightsRequest();
		// The return date is passed even for one-way trips; the final boolean tells the request
		// whether a return leg is wanted.
		request.setOriginDestination(vOriginAirport.getSelectedAirportCode(), vDepartingDate.getDate(), vDestinationAirport.getSelectedAirportCode(), vReturningDate.getDate(),
				vReturning.isChecked());

		for (PassengerType type : vPassengersPicker.getPassengers()) {
			request.addPassenger(type);
		}

		FlightPreferences flightPrefs = new FlightPreferences();
		flightPrefs.setFlightClass((FlightClass) vFlightClasses.getSelectedItem());
		flightPrefs.setDirectFlight(vDirectFlights.isChecked());

		TransportCompany selectedCompany = (TransportCompany) vTransportCompany.getSelectedItem();
		// A company whose code is empty adds no preferred company to the request.
		if (selectedCompany != null && !TextUtils.isEmpty(selectedCompany.getCode())) {
			flightPrefs.setPreferredCompany(selectedCompany.getCode());
		}

		request.setFlightPreferences(flightPrefs);
		return request;
	}

	/**
	 * Clears the active flight offer before sending, so reservation screens do not show an earlier
	 * search's selection. The dialog opens after the call starts, because it needs the request key
	 * that callApi returns.
	 */
	private void startSearch(final SearchFlightsRequest request) {

		DebugLog.i("Search started");
		// clear active flight offer, so it doesn't display old selected flights
		SL.get(mContext, ReservationService.class).clearActiveFlightOffer();

		// start callApi
		String requestKey = mApi.callApi(request, new ApiService.CallApiListener<SearchFlightsResponse>() {

			@Override
			public void onApiCallResponse(GolApiResponse<SearchFlightsResponse> responseObject) {
				// we do not need success if fragment isn't visible or fragment isn't added
				if (!isAdded() || !isVisible() || responseObject.isExpired()) {
					// Responses that arrive while the fragment is detached or hidden, or that are
					// expired, are dropped. mCurrentSearchRequest then stays set.
					return;
				}

				DebugLog.i("Search completed");

				SearchFlightsResponse responseBody = responseObject.getResponseDetail();

				// disable current search
				mCurrentSearchRequest = null;

				// whether prices are only estimated
				boolean estimated = responseObject.getSettings().getPriceGuaranteeType() == Settings.PriceGuaranteeType.estimate;
				// set search state
				SL.get(mContext, ReservationService.class).setSearchFlightsState(request, responseBody, estimated);

				// call reservation activity
				ReservationActivity.call(getActivity());

				// close dialog
				TicketSearchDialog.close(getFragmentManager());
			}

			@Override
			public void onApiCallRequestError(GolApiRequestError errorObject) {
				// Closing the dialog needs the fragment manager, so the cleanup runs only while
				// the fragment is added.
				super.onApiCallRequestError(errorObject);
				if (isAdded()) {
					// disable current search
					mCurrentSearchRequest = null;
					// close dialog
					TicketSearchDialog.close(getFragmentManager());
				}
			}
		});

		// The dialog receives the request key and the banner URL loaded with the defaults;
		// mBannerUrl is null if the defaults have not arrived.
		TicketSearchDialog.display(getFragmentManager(), requestKey, mBannerUrl);
		SL.get(mContext, GAService.class).sendEvent(this, "loading");
	}

	@Override
	public boolean handleError(VolleyError error, GolApiRequest requestObject, String erroMessage) {
		// Closes the progress dialog before the base class handles the error, so a failed search
		// does not leave it on screen.
		TicketSearchDialog.close(getFragmentManager());
		return super.handleError(error, requestObject, erroMessage);
	}
	
	/**
	 * The keys read here must match those written in onSaveInstanceState.
	 */
	private void restoreState(Bundle savedState) {
		// Restore selected airline individually
		mPrefferedAirlineCode = savedState.getString("selectedAirline");

		mDefaultValuesFilled = savedState.getBoolean("defaultValuesFilled");

		try {
			// The request was saved as a string written by ParserService. A parse failure is
			// logged and leaves the field null, so no search is resent.
			if (savedState.getString("currentSearchRequest") != null) {
				mCurrentSearchRequest = SL.get(mContext, ParserService.class).read(SearchFlightsRequest.class, savedState.getString("currentSearchRequest"));
			}
		} catch (Exception ex) {
			DebugLog.e("SearchFragment.restoreState() failed", ex);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("defaultValuesFilled", mDefaultValuesFilled);

		// Save selected airline individually
		if (vTransportCompany != null && vTransportCompany.getSelectedItem() != null) {
			outState.putString("selectedAirline", ((TransportCompany) vTransportCompany.getSelectedItem()).getCode());
		}

		if (mCurrentSearchRequest != null) {
			try {
				outState.putString("currentSearchRequest", SL.get(mContext, ParserService.class).writeToString(mCurrentSearchRequest));
			} catch (Exception ex) {
				DebugLog.wtf("SearchFragment.onSaveInstanceState() failed", ex);
			}
		}
	}
	
	/**
	 * Show toast if something is incorrect
	 * @return if form is valid
	 */
	private boolean validateInput() {
		// Checks run in order, and only the first failure shows a toast. For example, with no
		// origin selected, the destination and passenger checks are not reached.
		if (TextUtils.isEmpty(vOriginAirport.getSelectedAirportCode())) {
			
			// show origin airport is empty toast
			CustomToast.show(R.string.origin_airport_empty, Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(vDestinationAirport.getSelectedAirportCode())) {
			
			// show destination airport is empty toast
			CustomToast.show(R.string.destination_airport_empty, Toast.LENGTH_LONG);
		} else if (vPassengersPicker.getPassengers().size() == 0) {
			
			// show no passengers toast
			CustomToast.show(R.string.no_passenger, Toast.LENGTH_LONG);
		} else {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the id of the calendar button that changed. Only a departure change is
		// corrected: if departure moves to day 10 while return is day 8, return becomes day 11,
		// one day after departure.
		if (msg.what == R.id.msg_calendar_selected) {
			// depart and return date logic
			if (msg.arg1 == R.id.departing_date) {
				if (vDepartingDate.getDate().after(vReturningDate.getDate())) {
					vReturningDate.setDate(DataUtil.addDays(vDepartingDate.getDate(), 1));
				}
			}
			return true;
		}

		// Messages other than a calendar selection return false, so other listeners of the global
		// handler can process them.
		return false;
	}
}
