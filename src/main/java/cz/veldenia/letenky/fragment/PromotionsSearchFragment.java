/*
 * Lets the user book a special-offer flight by choosing dates on one or two Caldroid calendars and
 * a passenger mix, then starting a search. loadData asks the API which dates are available and
 * disables the rest. For a return offer the first pick narrows the other calendar to matching date
 * combinations, and the second pick sends a validity check that returns an offer reference. The
 * bottom bar's search button needs that reference to run the special-offer search and open the
 * reservation screen. The chosen dates, matching flag, running-check flag and reference are shared
 * by the callbacks and kept across recreation through the saved state.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.android.volley.VolleyError;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.squareup.picasso.Picasso;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.api.model.common.DateRange;
import cz.veldenia.letenky.api.model.common.FlightPreferences;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Settings;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.CheckSpecialOffersRequest;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.request.SearchSpecialOffersRequest;
import cz.veldenia.letenky.api.model.response.CheckSpecialOffersResponse;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.dialog.TicketSearchDialog;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.util.DataUtil;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.PassengersPickerView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IRefreshable;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Views must be injected before any setup or load method runs, because they all read the v fields.
 */
public class PromotionsSearchFragment extends ProjectBaseFragment implements IRefreshable {

	/**
	 * Read from the "PROMOTION" argument in onViewCreated; every request and label is built from
	 * it.
	 */
	private ListSpecialOffersResponse.SpecialOfferItem mPromotion;
	@InjectView(R.id.origin_airport)
	TextView vOriginAirport;
	@InjectView(R.id.destination_airport)
	TextView vDestinationAirport;
	@InjectView(R.id.airlines)
	TextView vAirlines;
	@InjectView(R.id.price)
	TextView vPrice;
	@InjectView(R.id.passengers_picker)
	PassengersPickerView vPassengersPicker;
	@InjectView(R.id.progress_bar)
	ProgressBar vProgressBar;
	@InjectView(R.id.calendars)
	LinearLayout vCalendars;

	@InjectView(R.id.return_calendar_label)
	TextView vReturnCalendarLabel;
	@InjectView(R.id.return_calendar)
	FrameLayout vReturnCalendar;
	@InjectView(R.id.bottom_bar)
	BottomBar vBottomBar;

	private CaldroidFragment mDepartureCalendarFragment;
	/**
	 * Stays null for a one-way offer, because setupCalendars only creates it when there is a
	 * returning step.
	 */
	private CaldroidFragment mReturnCalendarFragment;
	/**
	 * Null until the first availability response arrives; refresh treats a null value as "never
	 * loaded".
	 */
	private CheckSpecialOffersResponse.CalendarStepDates mDepartureDisabledDates;
	private CheckSpecialOffersResponse.CalendarStepDates mReturnDisabledDates;
	/**
	 * Non-null only after a validity check returned a non-empty reference; resetMatching clears
	 * it, and the search button refuses to run without it.
	 */
	private String mFlightReference;

	private Date mDepartureDate;
	private Date mReturnDate;

	/**
	 * True once a first date has narrowed the other calendar; while it is set, the next pick runs
	 * a validity check instead of matching.
	 */
	private boolean mMatchingCompleted;
	private boolean mCheckValidityRunning;

	/**
	 * Wait-page image URL; it may still be null if the search starts before loadDefaults has
	 * answered.
	 */
	private String mBannerUrl;
	/**
	 * Kept so setupCalendar, which runs later in onViewCreated, can restore each calendar's own
	 * saved state.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Allowed departure/arrival pairs, filled only for return offers.
	 */
	private List<CheckSpecialOffersResponse.DateCombination> mCombinations;

	/**
	 * The offer goes into the arguments rather than a field, so it is still available when the
	 * system recreates the fragment.
	 */
	public static PromotionsSearchFragment newInstance(ListSpecialOffersResponse.SpecialOfferItem promotion) {
		PromotionsSearchFragment fragment = new PromotionsSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PROMOTION", promotion);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Dates are stored as epoch milliseconds and are restored only when their key exists, so they
	 * stay null if none was picked; missing boolean keys read back as false.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSavedInstanceState = savedInstanceState;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mDepartureDate")) {
				mDepartureDate = new Date(savedInstanceState.getLong("mDepartureDate"));
			}
			if (savedInstanceState.containsKey("mReturnDate")) {
				mReturnDate = new Date(savedInstanceState.getLong("mReturnDate"));
			}
			mMatchingCompleted = savedInstanceState.getBoolean("mMatchingCompleted");
			mCheckValidityRunning = savedInstanceState.getBoolean("mCheckValidityRunning");
		}
		return createView(R.layout.fragment_promotions_search);
	}

	/**
	 * Order matters: setupPassengersPicker must run before loadData because buildCheckRequest
	 * reads the picker, and setupCalendars must run before it because updateCalendars writes into
	 * the calendar fragments.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getProjectActivity().setTitle(R.string.search_promotions);
		Views.inject(this, view);

		mPromotion = (ListSpecialOffersResponse.SpecialOfferItem) getArguments().getSerializable("PROMOTION");
		setupTopBar();
		setupCalendars();
		setupPassengersPicker();
		setupBottomBar();
		loadDefaults();
		loadData(false);
	}

	/**
	 * Prefetches the banner with Picasso's fetch, which only warms its cache, so the search dialog
	 * can show the image without waiting.
	 */
	private void loadDefaults() {
		mApi.callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
				mBannerUrl = responseObject.getResponseDetail().getRequestorSettings().getWaitPageUrl();
				Picasso.with(mContext).load(mBannerUrl).fetch();
			}
		});
	}

	private void setupTopBar() {
		// Both airports come from the departing step; the returning step is not shown in the top
		// bar.
		vOriginAirport.setText(FormatUtil.formatAirport(mContext, mPromotion.getDepartingStep().getOrigin()));
		vDestinationAirport.setText(FormatUtil.formatAirport(mContext, mPromotion.getDepartingStep().getDestination()));
		vPrice.setText(LocaleUtils.formatCurrency(mPromotion.getFullPrice()));
		vAirlines.setText(mPromotion.getMarketingAirline());
	}

	/**
	 * Starts at one adult. Any change reloads availability with reset set, dropping all
	 * selections, because available dates depend on the passengers.
	 */
	private void setupPassengersPicker() {
		vPassengersPicker.setPassengerCount(PassengerType.ADULT, 1);
		vPassengersPicker.setOnPickersChangedListener(new PassengersPickerView.OnPickersChangedListener() {
			@Override
			public void onPickersChanged(List<PassengerType> passengerTypes) {
				loadData(true);
			}
		});
	}

	private void setupCalendars() {
		mDepartureCalendarFragment = setupCalendar(R.id.departure_calendar, mPromotion.getDepartingStep());
		if (mPromotion.hasReturningFlight()) {
			mReturnCalendarFragment = setupCalendar(R.id.return_calendar, mPromotion.getReturningStep());
			vReturnCalendarLabel.setVisibility(View.VISIBLE);
			vReturnCalendar.setVisibility(View.VISIBLE);
		} else {
			vReturnCalendarLabel.setVisibility(View.GONE);
			vReturnCalendar.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches a calendar to the given container and wires its date-pick logic. On recreation the
	 * state is restored from "CALDROID_STATE_" plus the container id, the same key
	 * onSaveInstanceState writes. Otherwise the calendar opens on the month of the step's start
	 * date if that date is in the future, or else on the current month.
	 */
	private CaldroidFragment setupCalendar(int calendar_id, ListSpecialOffersResponse.SpecialOfferStep step) {
		final CalendarFragment fragment = new CalendarFragment();
		if (mSavedInstanceState != null) {
			fragment.restoreStatesFromKey(mSavedInstanceState, "CALDROID_STATE_" + calendar_id);
		} else {
			Bundle args = new Bundle();
			args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			Time time = new Time();
			if (step.getDateRange().getDateFrom().getTime() - System.currentTimeMillis() > 0) { // date from is future date
				time.set(step.getDateRange().getDateFrom().getTime());
			} else {
				time.setToNow();
			}
			// Time.month counts from 0 while Caldroid's MONTH counts from 1, so a start date in
			// the third month gives time.month 2 and MONTH 3.
			args.putInt(CaldroidFragment.MONTH, time.month + 1);
			args.putInt(CaldroidFragment.YEAR, time.year);
			fragment.setArguments(args);
		}
		getChildFragmentManager().beginTransaction().replace(calendar_id, fragment).commit();

		// The container id is the only thing that tells the shared listener code which calendar it
		// serves.
		final boolean isReturn = calendar_id == R.id.return_calendar;

		fragment.setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date d, View view) {
				// Selecting the range from d to d highlights just the tapped day.
				fragment.setSelectedDates(d, d);
				fragment.refreshView();

				// Set when the user taps the day that is already chosen in this same calendar,
				// which is the gesture for starting over.
				boolean selectedDateClicked = false;
				if (isReturn) {
					if (d.equals(mReturnDate)) {
						selectedDateClicked = true;
					}
					mReturnDate = d;
				} else {
					if (d.equals(mDepartureDate)) {
						selectedDateClicked = true;
					}
					mDepartureDate = d;
				}
				// One-way offers check every pick directly. For return offers, the first pick only
				// narrows the other calendar. After that, tapping the chosen day resets
				// everything, and any other day checks the current pair.
				if (mPromotion.hasReturningFlight()) {
					if (mMatchingCompleted) {
						// already prematching
						if (selectedDateClicked) {
							resetMatching();
						} else {
							checkForValidity(mDepartureDate, mReturnDate);
						}
					} else {
						matchCombinations(d, isReturn);
					}
				} else {
					checkForValidity(d, null);
				}
			}

			@Override
			public void onCaldroidViewCreated() {
				super.onCaldroidViewCreated();
				FormatUtil.customizeCalendar(fragment);
			}
		});

		return fragment;
	}

	private void resetMatching() {
		if (mReturnDisabledDates != null) {
			mReturnCalendarFragment.clearSelectedDates();
			setDisabledDates(mReturnCalendarFragment, mReturnDisabledDates, null);
		}
		mDepartureCalendarFragment.clearSelectedDates();
		setDisabledDates(mDepartureCalendarFragment, mDepartureDisabledDates, null);
		mMatchingCompleted = false;
		vBottomBar.setVisibility(View.GONE);
		mDepartureDate = null;
		mReturnDate = null;
		mFlightReference = null;
	}

	/**
	 * Hides the bottom bar before the request, so search cannot be pressed while the reference may
	 * be stale.
	 */
	private void checkForValidity(Date departureDate, Date returnDate) {
		// This flag survives onSaveInstanceState and errors, so loadData can repeat an interrupted
		// check. The answer, handleError and the error callback clear it.
		mCheckValidityRunning = true;
		// The check request carries the offer id, passengers and clamped ranges; the exact dates
		// being verified are added on top.
		CheckSpecialOffersRequest request = buildCheckRequest();
		request.setStartDate(departureDate);
		if (returnDate != null) {
			request.setEndDate(returnDate);
		}

		vBottomBar.setVisibility(View.GONE);
		showProgressWithContent(getString(R.string.checking_availability));
		mApi.callApi(request, new ApiService.CallApiListener<CheckSpecialOffersResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<CheckSpecialOffersResponse> responseObject) {
				hideProgress();
				mCheckValidityRunning = false;

				// The response can arrive after the fragment was detached, so UI work is skipped
				// then; the flag is still cleared.
				if (isAdded()) {
					mFlightReference = responseObject.getResponseDetail().getCheckedSpecialOfferReference();
					// An empty reference means the pair is no longer offered: selections are
					// dropped and the calendars are redrawn from the fresh availability in this
					// same response.
					if (TextUtils.isEmpty(mFlightReference)) {
						CustomToast.show(R.string.combination_no_longer_available, Toast.LENGTH_LONG);
						resetMatching();
						updateCalendars(responseObject);
					} else {
						// all is ok
						vBottomBar.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onApiCallRequestError(GolApiRequestError errorObject) {
				super.onApiCallRequestError(errorObject);
				vProgressBar.setVisibility(View.GONE);
				mCheckValidityRunning = false;                          // reset flag
				if (isAdded()) {
					resetMatching();
				}
			}
		});
	}

	/**
	 * Lists the dates the other calendar may keep. Example: combinations (day 1, day 5), (day 1,
	 * day 8) and (day 3, day 8). Picking departure day 1 yields [5, 8], so the return calendar
	 * keeps only days 5 and 8 and the departure calendar only day 1. Picking return day 8 instead
	 * keeps departure days 1 and 3. Date.equals compares exact milliseconds, so a calendar date
	 * must match a combination's time of day. With no combinations loaded nothing is narrowed, but
	 * the flag is still set.
	 */
	private void matchCombinations(Date date, boolean isReturn) {
		// find combinations with selected date
		if (mCombinations != null) {
			List<Date> availableDates = new ArrayList<>();

			for (CheckSpecialOffersResponse.DateCombination combination : mCombinations) {
				if (isReturn) {
					if (combination.getArrival().equals(date)) {
						availableDates.add(combination.getDeparture());
					}
				} else {
					if (combination.getDeparture().equals(date)) {
						availableDates.add(combination.getArrival());
					}
				}
			}

			List<Date> currentDate = new ArrayList<>();
			currentDate.add(date);

			// set dates
			if (isReturn) {
				setDisabledDates(mReturnCalendarFragment, mReturnDisabledDates, currentDate);
				setDisabledDates(mDepartureCalendarFragment, mDepartureDisabledDates, availableDates);
			} else {
				setDisabledDates(mDepartureCalendarFragment, mDepartureDisabledDates, currentDate);
				setDisabledDates(mReturnCalendarFragment, mReturnDisabledDates, availableDates);
			}
		}
		mMatchingCompleted = true;
	}

	/**
	 * Hidden until a validity check succeeds. The button only starts a search when a reference
	 * exists.
	 */
	private void setupBottomBar() {
		vBottomBar.setVisibility(View.GONE);
		vBottomBar.setupPositiveButton(R.string.search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check if matching was successful
				if (mFlightReference == null) {
					CustomToast.show(R.string.you_need_to_select_available_date, Toast.LENGTH_LONG);
				} else {
					DebugLog.i("Search started");
					// Drops any previously active offer before a new search replaces it.
					SL.get(mContext, ReservationService.class).clearActiveFlightOffer();

					// This request is not sent; it is stored with the response in
					// ReservationService, while the API call sends only the offer reference.
					final SearchFlightsRequest sfRequest = new SearchFlightsRequest();
					sfRequest.setOriginDestination(mPromotion.getDepartingStep().getOrigin(), mDepartureDate, mPromotion.getDepartingStep().getDestination(), mReturnDate, mPromotion.hasReturningFlight());
					for (PassengerType passengerType : vPassengersPicker.getPassengers()) {
						sfRequest.addPassenger(passengerType);
					}
					FlightPreferences preferences = new FlightPreferences();
					preferences.setFlightClass(FlightClass.ECONOMY);
					sfRequest.setFlightPreferences(preferences);

					final String requestKey = mApi.callApi(new SearchSpecialOffersRequest(mFlightReference), new ApiService.CallApiListener<SearchFlightsResponse>() {
						@Override
						public void onApiCallResponse(GolApiResponse<SearchFlightsResponse> responseObject) {
							// The result is dropped when the fragment is gone or hidden, or the
							// response has expired.
							if (isAdded() && isVisible() && !responseObject.isExpired()) {
								DebugLog.i("Search completed");
								final SearchFlightsResponse responseBody = responseObject.getResponseDetail();
								boolean estimate = responseObject.getSettings().getPriceGuaranteeType() == Settings.PriceGuaranteeType.estimate;
								SL.get(mContext, ReservationService.class).setSearchFlightsState(sfRequest, responseBody, estimate);
								ReservationActivity.call(getActivity());
								TicketSearchDialog.close(getFragmentManager());
							}
						}

						@Override
						public void onApiCallRequestError(GolApiRequestError errorObject) {
							super.onApiCallRequestError(errorObject);
							if (isAdded()) {
								TicketSearchDialog.close(getFragmentManager());
							}
						}
					});
					// The dialog is shown after the call is issued, using the returned request key
					// and the banner URL, which may be null.
					TicketSearchDialog.display(getFragmentManager(), requestKey, mBannerUrl);
				}
			}  // onClick
		}); // setupPositiveButton
	}

	/**
	 * Hides the calendars behind a spinner until availability arrives. On error they stay hidden,
	 * and refresh can retry as long as no availability has ever loaded.
	 */
	private void loadData(boolean reset) {
		showProgressTop();

		vCalendars.setVisibility(View.GONE);
		vProgressBar.setVisibility(View.VISIBLE);

		mApi.callApi(buildCheckRequest(), new ApiService.CallApiListener<CheckSpecialOffersResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<CheckSpecialOffersResponse> responseObject) {
				hideProgress();
				if (isAdded()) {
					vCalendars.setVisibility(View.VISIBLE);
					vProgressBar.setVisibility(View.GONE);

					updateCalendars(responseObject);
					if (reset) {
						resetMatching();
					}
					// our call for recheck was interrupted by error
					if (mCheckValidityRunning && mDepartureDate != null) {
						checkForValidity(mDepartureDate, mReturnDate);
					}
				}
			}

			@Override
			public void onApiCallRequestError(GolApiRequestError errorObject) {
				hideProgress();
				super.onApiCallRequestError(errorObject);
				vProgressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Clears the spinner and the running-check flag on any network error, so loadData will not
	 * repeat a check that has already failed.
	 */
	@Override
	public boolean handleError(VolleyError error, GolApiRequest request, String erroMessage) {
		vProgressBar.setVisibility(View.GONE);
		mCheckValidityRunning = false;
		return super.handleError(error, request, erroMessage);
	}

	/**
	 * The departure calendar is always updated; combinations and return dates are read only for
	 * return offers, since only those have a return calendar.
	 */
	private void updateCalendars(GolApiResponse<CheckSpecialOffersResponse> responseObject) {
		mDepartureDisabledDates = responseObject.getResponseDetail().getAvailableCalendar().getDepartingDates();
		setDisabledDates(mDepartureCalendarFragment, mDepartureDisabledDates, null);

		if (mPromotion.hasReturningFlight()) {
			mCombinations = responseObject.getResponseDetail().getAvailableCalendar().getCalendarDateCombinations();
			mReturnDisabledDates = responseObject.getResponseDetail().getAvailableCalendar().getReturningDates();
			setDisabledDates(mReturnCalendarFragment, mReturnDisabledDates, null);
		}
	}

	/**
	 * Sends one date range per step, with the departing step first, and each start clamped to
	 * today.
	 */
	private CheckSpecialOffersRequest buildCheckRequest() {
		CheckSpecialOffersRequest request = new CheckSpecialOffersRequest(mPromotion.getSpecialOfferId());
		for (PassengerType passengerType : vPassengersPicker.getPassengers()) {
			request.addSearchedPassenger(passengerType);
		}

		request.addDateRange(fixDateRage(mPromotion.getDepartingStep().getDateRange()));
		if (mPromotion.hasReturningFlight()) {
			request.addDateRange(fixDateRage(mPromotion.getReturningStep().getDateRange()));
		}
		return request;
	}

	/**
	 * Disables each date that is before today, marked unavailable, or absent from the matching
	 * list when one is given. The first and last entries set the calendar's bounds. Example:
	 * entries [yesterday, today, tomorrow unavailable, day after], with a null list, disable
	 * yesterday and tomorrow; a list of [day after] also disables today. An empty entry list
	 * changes nothing but the redraw.
	 */
	private void setDisabledDates(CaldroidFragment fragment, CheckSpecialOffersResponse.CalendarStepDates dates, List<Date> availableDatesFromMatching) {
		ArrayList<Date> disabledDates = new ArrayList<Date>();
		Date today = DataUtil.today();
		if (dates.getCalendarDates().size() > 0) {
			for (CheckSpecialOffersResponse.CalendarDate date : dates.getCalendarDates()) {
				if (date.getDate().before(today) || !date.isAvailable() ||                     // check original availability
						(availableDatesFromMatching != null && !availableDatesFromMatching.contains(date.getDate()))) { // check matched availability
					disabledDates.add(date.getDate());
				}
			}
			fragment.setMinDate(dates.getCalendarDates().get(0).getDate());
			fragment.setMaxDate(dates.getCalendarDates().get(dates.getCalendarDates().size() - 1).getDate());

			// Caldroid ignores an empty list, which would keep the dates disabled by a matching.
			fragment.clearDisableDates();
			fragment.setDisableDates(disabledDates);
		}
		fragment.refreshView();
	}

	/**
	 * Returns the same object when the range starts today or later; otherwise a new range from
	 * today to the same end. A range from five days ago to ten days ahead becomes today to ten
	 * days ahead.
	 */
	private DateRange fixDateRage(DateRange range) {
		DebugLog.d("PromotionsSearchFragment.fixDateRage() - original: " + range.getDateFrom() + " - " + range.getDateTo());
		DateRange ret = range;
		Date today = DataUtil.today();
		if (range.getDateFrom().before(today)) {
			ret = new DateRange(today, range.getDateTo());
			DebugLog.d("PromotionsSearchFragment.fixDateRage() - new: " + ret.getDateFrom() + " - " + ret.getDateTo());
		}
		return ret;
	}

	@Override
	public void refresh() {
		if (mDepartureDisabledDates == null) {
			loadData(false);
		}
	}

	/**
	 * The keys must match those read in onCreateView and setupCalendar; the calendar keys include
	 * the container id, so each calendar restores its own state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mDepartureCalendarFragment != null) {
			mDepartureCalendarFragment.saveStatesToKey(outState, "CALDROID_STATE_" + R.id.departure_calendar);
		}

		if (mReturnCalendarFragment != null) {
			mReturnCalendarFragment.saveStatesToKey(outState, "CALDROID_STATE_" + R.id.return_calendar);
		}
		if (mDepartureDate != null) {
			outState.putLong("mDepartureDate", mDepartureDate.getTime());
		}
		if (mReturnDate != null) {
			outState.putLong("mReturnDate", mReturnDate.getTime());
		}
		outState.putBoolean("mMatchingCompleted", mMatchingCompleted);
		outState.putBoolean("mCheckValidityRunning", mCheckValidityRunning);

		super.onSaveInstanceState(outState);
	}
}
