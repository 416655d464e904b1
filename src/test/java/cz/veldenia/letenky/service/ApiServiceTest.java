/*
 * Drives ApiService against the stub server along both of its paths. On the Volley path, call()
 * and logIn() attach an Answer listener and block until the main looper delivers a reply. On the
 * synchronous path, callApi(body) returns the response directly. setUp installs the default
 * listener and the network error listener the screens install, so error toasts and network
 * failures behave as in the app. The tests log in, search, price a booking, then book, list,
 * detail and cancel a reservation, checking the prices and error codes the stub returns.
 */
package cz.veldenia.letenky.service;

import android.content.Context;

import com.android.volley.VolleyError;

import cz.veldenia.letenky.AppTestSupport;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightPreferences;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.PricedReference;
import cz.veldenia.letenky.api.model.common.Reservation;
import cz.veldenia.letenky.api.model.common.ReservationDetail;
import cz.veldenia.letenky.api.model.common.ReservationItem;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.NamePrefix;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.enums.ReservationStatus;
import cz.veldenia.letenky.api.model.request.AcquisitionParamsRequest;
import cz.veldenia.letenky.api.model.request.BookReservationsRequest;
import cz.veldenia.letenky.api.model.request.CancelReservationsRequest;
import cz.veldenia.letenky.api.model.request.CreateCustomerTokenRequest;
import cz.veldenia.letenky.api.model.request.DetailReservationsRequest;
import cz.veldenia.letenky.api.model.request.ListReservationsRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.request.SearchTextRequest;
import cz.veldenia.letenky.api.model.response.AcquisitionParamsResponse;
import cz.veldenia.letenky.api.model.response.BookReservationsResponse;
import cz.veldenia.letenky.api.model.response.CancelReservationsResponse;
import cz.veldenia.letenky.api.model.response.CreateCustomerTokenResponse;
import cz.veldenia.letenky.api.model.response.DetailReservationsResponse;
import cz.veldenia.letenky.api.model.response.ListReservationsResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ApiService against the stub server: the Volley path, answered on the main looper, and the synchronous path. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	private final Context mContext = RuntimeEnvironment.getApplication();
	private ApiService mApi;
	/**
	 * Set only by the shared network error listener and read by every Answer.await(). JUnit builds
	 * a new test instance per method, so it starts null in each test.
	 */
	private String mNetworkError;

	@Before
	public void setUp() {
		// ApiService is shared through the service locator, so the listeners set here are the ones
		// every call in the test goes through.
		mApi = SL.get(mContext, ApiService.class);
		// what ProjectBaseActivity and ProjectBaseFragment set on the shared service
		mApi.setGolApiDefaulListener(new ApiService.DefaultApiListener());
		mApi.setErrorListener(new ApiService.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, GolApiRequest request, String errorMessage) {
				mNetworkError = errorMessage;
			}
		});
	}

	/** Reading a response sets the app-wide currency; the next test class starts without it. */
	@After
	public void resetCurrency() {
		LocaleUtils.setDefaultCurrency(null);
	}

	/** A screen's listener on the Volley path: the server's answer (a cached copy comes first and is skipped) or its error. */
	private class Answer extends ApiService.CallApiListener<IResponseBody> {
		/**
		 * Stays null until a reply that did not come from the cache arrives, which is what await()
		 * waits for.
		 */
		GolApiResponse<IResponseBody> response;
		GolApiRequestError error;

		@Override
		public void onApiCallResponse(GolApiResponse<IResponseBody> responseObject) {
			// The Volley path may first deliver a stored copy with isIsFromCache() true. Skipping
			// it makes await() wait for the server's fresh answer instead.
			if (!responseObject.isIsFromCache()) response = responseObject;
		}

		@Override
		public void onApiCallRequestError(GolApiRequestError errorObject) {
			error = errorObject;
		}

		Answer await() {
			// Returns once the listener holds a fresh response or a request error, or once the
			// network listener has reported a failure. A network failure then fails the test
			// through the assertNull below.
			AppTestSupport.waitUntil("the server's answer", () -> response != null || error != null || mNetworkError != null);
			assertNull(mNetworkError);
			return this;
		}

		@SuppressWarnings("unchecked")
		<T> T detail() {
			// Fails with the server's joined error messages when a request error arrived, so a
			// test that expected data shows why none came.
			assertNull(error == null ? null : error.getAllErrorsString(), error);
			// The unchecked cast lets callers name the response type at the call site, as in
			// call(...).<SearchFlightsResponse>detail().
			return (T) response.getResponseDetail();
		}
	}

	private Answer call(IRequestBody body) {
		Answer answer = new Answer();
		mApi.callApi(body, answer);
		return answer.await();
	}

	/** As LoginFragment logs in: the typed user on a forced call without a stored token. */
	private Answer logIn(String username, String password) {
		// Builds the envelope itself rather than going through call(), so the typed credentials
		// can replace the stored ones and the stored user token can be cleared before sending.
		GolApiRequest request = GolApiRequestBuilder.build(mContext, new CreateCustomerTokenRequest(mContext));
		request.setUser(username, password);
		request.setUserToken(null);
		Answer answer = new Answer();
		mApi.callApi(request, true, false, answer);
		return answer.await();
	}

	private static SearchFlightsRequest oneWay(String destination, PassengerType... passengers) {
		// Exactly seven days from today's midnight in the default zone, so the search date is
		// always in the future whenever the test runs.
		Date day = Date.from(LocalDate.now().plusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant());
		// A null return date with false gives a one-way trip from PRG.
		SearchFlightsRequest search = new SearchFlightsRequest().setOriginDestination("PRG", day, destination, null, false)
				.setFlightPreferences(new FlightPreferences().setFlightClass(FlightClass.ECONOMY));
		// Passengers are added in argument order, and that order decides where each passenger's
		// price sits in getFlightPassengerPrices().
		for (PassengerType passenger : passengers) search.addPassenger(passenger);
		return search;
	}

	/** The booking the reservation screens send for the cheapest PRG-LHR flight in a week, one adult, card and e-ticket. */
	private BookReservationsRequest booking() {
		// The search runs on the synchronous path and offer 0 is taken. The search test shows that
		// for one adult on PRG-LHR this is the 3730.00 offer, which is the price the booked
		// reservation is later checked against.
		GolApiResponse<SearchFlightsResponse> search = mApi.callApi(oneWay("LHR", PassengerType.ADULT));
		FlightOffer offer = search.getResponseDetail().getFlightOffersNoFilter().get(0);
		// Acquisition params are fetched for that same offer, and their first ticketing
		// combination is the one the booking uses.
		AcquisitionParamsResponse params = call(new AcquisitionParamsRequest(offer)).detail();
		Traveler traveler = new Traveler(PassengerType.ADULT);
		traveler.setName("Petr", "Dvorak", NamePrefix.MR);
		return new BookReservationsRequest().setTicketingCombination(params.getTicketingCombinations().get(0))
				.addBookReservation(new BookReservationsRequest.BookReservation()
						.setPricedReference(new PricedReference(offer.getFlightPrice().getFullPrice())
								.addReference(offer.getActiveDepartingOption().getReference()))
						.addTraveler(traveler).setCustomer("Petr Dvorak", "petr@example.com", "+420600111222"));
	}

	@Test
	public void searchPricesTheOffersForThePassengersAndARouteWithoutFlightsHasNone() {
		// The same one-way search runs on both paths, with one adult through Volley and two adults
		// plus a child through the synchronous path, so both paths are checked against the same
		// stub prices.
		SearchFlightsResponse adult = call(oneWay("LHR", PassengerType.ADULT)).detail();
		GolApiResponse<SearchFlightsResponse> family = mApi.callApi(oneWay("LHR", PassengerType.ADULT, PassengerType.ADULT, PassengerType.CHILD));

		// OK620/OK628 at 2900+830 an adult, 2200+830 a child; BA855 at 3400+950 and 2600+950
		List<FlightOffer> one = adult.getFlightOffersNoFilter();
		List<FlightOffer> three = family.getResponseDetail().getFlightOffersNoFilter();
		assertEquals(2, one.size());
		assertEquals(2, three.size());
		// One adult on OK620/OK628 costs 2900 + 830 = 3730.00.
		assertEquals(new BigDecimal("3730.00"), one.get(0).getFlightPrice().getFullPrice());
		assertEquals(1, one.get(0).getFlightPassengerPrices().size());
		// Two adults and a child on the OK offer cost 2 × 3730 + (2200 + 830) = 7460 + 3030 =
		// 10490.00. On BA they cost 2 × (3400 + 950) + (2600 + 950) = 8700 + 3550 = 12250.00, and
		// that is why BA comes second.
		assertEquals(new BigDecimal("10490.00"), three.get(0).getFlightPrice().getFullPrice());
		assertEquals(new BigDecimal("12250.00"), three.get(1).getFlightPrice().getFullPrice());
		assertEquals(3, three.get(0).getFlightPassengerPrices().size());
		// The child was added third in oneWay, so its CHD price is at index 2 and equals 2200 +
		// 830 = 3030.00.
		assertEquals("CHD", three.get(0).getFlightPassengerPrices().get(2).getCode());
		assertEquals(new BigDecimal("3030.00"), three.get(0).getFlightPassengerPrices().get(2).getFullPricePerPassenger());

		// A route with no flights returns an empty offer list on both paths, not an error, so
		// detail() passes and the lists are simply empty.
		assertTrue(mApi.<SearchFlightsResponse>callApi(oneWay("MAD", PassengerType.ADULT)).getResponseDetail().getFlightOffersNoFilter().isEmpty());
		assertTrue(call(oneWay("MAD", PassengerType.ADULT, PassengerType.CHILD)).<SearchFlightsResponse>detail().getFlightOffersNoFilter().isEmpty());
	}

	@Test
	public void aWrongPasswordOrAnExpiredLoginGets2001AndBookingWithoutALoginGets2011ToastedByTheDefaultListener() {
		Answer login = logIn("jan.novak", "wrong");
		// The wrong password is not a network failure; it arrives as a request error whose first
		// code is 2001.
		assertEquals(2001, login.error.getFirstErrroCode());

		// No token has been stored in this test, so the booking is refused with 2011.
		Answer book = call(booking());
		assertEquals(2011, book.error.getFirstErrroCode());
		// The refusal is not handled by the test's own listener, so the default listener toasts
		// the server's error text.
		assertEquals("Please log in first.\n", ShadowToast.getTextOfLatestToast());

		// the booking's terms with a login the server no longer knows: SearchText's own error envelope
		SL.get(mContext, AppSettingsService.class).setUserToken("expired");
		// Storing an unknown token is enough to make a call that needs a login fail. Here
		// SearchText returns 2001 in its own error envelope.
		assertEquals(2001, call(new SearchTextRequest(SearchTextRequest.SearchTextType.TERMS)).error.getFirstErrroCode());
	}

	@Test
	public void aBookedReservationIsListedDetailedAndCanceled() {
		// The token from a successful login is stored in AppSettingsService. Every following
		// request carries it, which lets booking, listing, detail and cancel succeed.
		SL.get(mContext, AppSettingsService.class).setUserToken(logIn("jan.novak", "heslo123").<CreateCustomerTokenResponse>detail().getToken());

		BookReservationsResponse.BookedReservation booked = call(booking()).<BookReservationsResponse>detail().getBookedReservations().get(0);
		assertEquals(1000003, booked.getReservationId());
		assertEquals(new BigDecimal("3730.00"), booked.getFlightPrice().getFullPrice());
		// Every booked part must come back with a non-empty part id, and the booking must have a
		// last payment date.
		assertFalse(booked.getReservationParts().get(0).getPartId().isEmpty());
		assertNotNull(booked.getPaymentConditions().getLastPaymentDate());

		ListReservationsResponse list = call(MyTicketsListFragment.getDefaultListRequestObject()).detail();
		ReservationItem listed = null;
		// The list is searched by reservation id, because the new reservation's position among the
		// others is not fixed.
		for (ReservationItem item : list.getListReservations()) {
			if (item.getReservationId() == booked.getReservationId()) listed = item;
		}
		assertEquals(ReservationStatus.ACTIVE, listed.getReservationStatus());
		// The all-reservations count is two, so the new booking is counted alongside another one
		// the stub already knows.
		assertEquals(2, list.getStatistics().getFilterByAllCount());

		DetailReservationsRequest detailRequest = new DetailReservationsRequest().addSearchReservation(new Reservation(booked.getReservationId(), 0));
		ReservationDetail detail = call(detailRequest).<DetailReservationsResponse>detail().getSearchedReservations().get(0);
		assertEquals(ReservationStatus.ACTIVE, detail.getReservationStatus());
		assertEquals("WAITING", detail.getPaymentStatus());
		assertEquals("Petr Dvorak", detail.getTravelers().get(0).getFullName());

		// Cancel returns only an OK flag, so the new status is read back through the detail
		// request.
		assertTrue(call(new CancelReservationsRequest(booked.getReservationId())).<CancelReservationsResponse>detail().isOK());
		// as MyTicketDetailActivity does after a cancel; the detail's cached copy is then refreshed
		SL.get(mContext, CacheService.class).invalidateCache(MyTicketsListFragment.getDefaultListRequestObject());
		SL.get(mContext, CacheService.class).invalidateCache(detailRequest);
		// The invalidated entries are no longer served as current, so this detail call returns the
		// CANCELED status rather than the stored ACTIVE one.
		detail = call(detailRequest).<DetailReservationsResponse>detail().getSearchedReservations().get(0);
		assertEquals(ReservationStatus.CANCELED, detail.getReservationStatus());
	}
}
