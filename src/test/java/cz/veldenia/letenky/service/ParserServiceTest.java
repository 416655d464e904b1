/*
 * Checks ParserService in both directions. For writing, a SearchFlights body wrapped by
 * GolApiRequestBuilder must give an envelope with the DOCTYPE built from the configured API URL,
 * the client credentials from resources, no UserToken when none is stored, and the route,
 * passengers and preferences in the expected element order. For reading, the fixture must give
 * typed offers and prices, set the app-wide currency from Settings, skip unknown elements and keep
 * the raw text. An error envelope must also expose its first code and its joined messages.
 * searchFlights and SEARCH_FLIGHTS_RESPONSE are package-level so the cache and settings tests
 * reuse the same request and response.
 */
package cz.veldenia.letenky.service;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightPreferences;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Settings;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserServiceTest {

	/** PRG - destination return trip in May 2014, two adults, economy, direct only. */
	static SearchFlightsRequest searchFlights(String destination) {
		// GregorianCalendar months count from zero, so month 4 is May and the dates are written as
		// 2014-05-01 and 2014-05-08.
		return new SearchFlightsRequest()
				.setOriginDestination("PRG", new GregorianCalendar(2014, 4, 1).getTime(), destination,
						new GregorianCalendar(2014, 4, 8).getTime(), true)
				.addPassenger(PassengerType.ADULT).addPassenger(PassengerType.ADULT)
				.setFlightPreferences(new FlightPreferences().setFlightClass(FlightClass.ECONOMY).setDirectFlight(true));
	}

	/** One one-way offer of api.md 6.12 / 7.1, prices in CZK and only estimated. */
	static final String SEARCH_FLIGHTS_RESPONSE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<GolApi PassiveSessionId=\"4611686018427387904\">\n"
			+ " <Settings Currency=\"CZK\" PriceGuaranteeType=\"estimate\"/>\n"
			+ " <ResponseDetail><SearchFlightsResponse_1><FlightOffers>\n"
			+ "  <FlightOffer><FlightItinerary><FlightStream>\n"
			+ "   <FlightOption JourneyDuration=\"PT2H5M\" DepartureDateTime=\"2014-05-01T07:05:00\" ArrivalDateTime=\"2014-05-01T08:10:00\">\n"
			+ "    <Reference>REF-OUT-1</Reference>\n"
			+ "    <FlightSegments><FlightSegment DepartureDateTime=\"2014-05-01T07:05:00\" ArrivalDateTime=\"2014-05-01T08:10:00\""
			+ "     Ticket=\"E\" OriginAirport=\"PRG\" DestinationAirport=\"LHR\" MarketingAirline=\"OK\" OperatingAirline=\"OK\""
			+ "     FlightNumber=\"620\" JourneyDuration=\"PT2H5M\" PlaneType=\"320\">\n"
			+ "     <AvailableBookingClasses><AvailableBookingClass PassengerType=\"ADT\" Code=\"Y\"/></AvailableBookingClasses>\n"
			+ "    </FlightSegment></FlightSegments>\n"
			+ "   </FlightOption>\n"
			+ "  </FlightStream></FlightItinerary>\n"
			+ "  <FlightPrice BasePrice=\"10000.00\" OperatorFee=\"1601.00\" FullPrice=\"11601.00\"/>\n"
			+ "  <FlightPassengerPrices>\n"
			+ "   <FlightPassengerPrice Code=\"ADT\" BasePricePerPassenger=\"5000.00\" OperatorFeePerPassenger=\"800.50\" FullPricePerPassenger=\"5800.50\"/>\n"
			+ "   <FlightPassengerPrice Code=\"ADT\" BasePricePerPassenger=\"5000.00\" OperatorFeePerPassenger=\"800.50\" FullPricePerPassenger=\"5800.50\"/>\n"
			+ "  </FlightPassengerPrices>\n"
			+ "  <Unknown>ignored</Unknown>\n"
			+ " </FlightOffer></FlightOffers></SearchFlightsResponse_1></ResponseDetail>\n"
			+ "</GolApi>";

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Reading a response sets the app-wide currency; the next test class starts without it. */
	@After
	public void resetCurrency() {
		// The currency is stored in AppSettingsService, which outlives the test method, so it is
		// cleared here.
		LocaleUtils.setDefaultCurrency(null);
	}

	@Test
	public void writesSearchFlightsRequestWithHeaderCredentialsAndRoute() throws Exception {
		String xml = SL.get(mContext, ParserService.class)
				.writeToString(GolApiRequestBuilder.build(mContext, searchFlights("LON")));

		String apiUrl = SL.get(mContext, AppConfigService.class).getApiUrl();
		// The DOCTYPE's system id is the configured API URL followed by dtds/DTD_1.dtd. The check
		// stops at PassiveSessionId=" because the session id value is not fixed.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\"?>\n<!DOCTYPE GolApi PUBLIC \"-//IDC//DTD GOLAPI 0.1 Notion//EN\" \""
				+ apiUrl + "dtds/DTD_1.dtd\">\n<GolApi PassiveSessionId=\""));
		assertTrue(xml, xml.contains("<Requestor ClientId=\"" + mContext.getString(R.string.app_clientId)
				+ "\" Password=\"" + mContext.getString(R.string.app_clientPassword) + "\"/>"));
		// No token has been stored in this test, so the builder leaves the UserToken element out
		// entirely.
		assertFalse(xml, xml.contains("<UserToken>"));
		// Collapsing whitespace makes the check independent of indentation. A return trip writes a
		// second FlightStep with origin and destination swapped and the return date, and
		// setDirectFlight(true) becomes an empty DirectFlight element.
		assertTrue(xml, xml.replaceAll("\\s+", " ").contains("<RequestDetail> <SearchFlightsRequest_1> <FlightSteps> "
				+ "<FlightStep Origin=\"PRG\" Destination=\"LON\" DepartureDateTime=\"2014-05-01\"/> "
				+ "<FlightStep Origin=\"LON\" Destination=\"PRG\" DepartureDateTime=\"2014-05-08\"/> </FlightSteps> "
				+ "<SearchedPassengers> <SearchedPassenger PassengerType=\"ADT\"/> <SearchedPassenger PassengerType=\"ADT\"/> "
				+ "</SearchedPassengers> <FlightPreferences> <FlightClass Type=\"ECO\"/> <DirectFlight></DirectFlight>"));
	}

	@Test
	public void readsSearchFlightsOffersAndAppliesTheCurrency() throws Exception {
		GolApiResponse<SearchFlightsResponse> response = SL.get(mContext, ParserService.class).read(SEARCH_FLIGHTS_RESPONSE);

		assertTrue(response.isOk());
		assertEquals(Settings.PriceGuaranteeType.estimate, response.getSettings().getPriceGuaranteeType());
		// Reading the response alone moved the Settings currency CZK into the settings service;
		// nothing else set it.
		assertEquals("CZK", SL.get(mContext, AppSettingsService.class).getCurrency());
		List<FlightOffer> offers = response.getResponseDetail().getFlightOffersNoFilter();
		assertEquals(1, offers.size());
		FlightOffer offer = offers.get(0);
		assertEquals(new BigDecimal("11601.00"), offer.getFlightPrice().getFullPrice());
		assertEquals(2, offer.getFlightPassengerPrices().size());
		assertEquals(new BigDecimal("5800.50"), offer.getFlightPassengerPrices().get(0).getFullPricePerPassenger());
		// The reference comes from the only FlightOption, which becomes the offer's active
		// departing option.
		assertEquals("REF-OUT-1", offer.getActiveDepartingOption().getReference());
		// The exact input string is kept, so a response can be stored again later from its
		// original text.
		assertEquals(SEARCH_FLIGHTS_RESPONSE, response.getOriginalResponseContent());
	}

	@Test
	public void readsErrorEnvelopeWithItsFirstCode() throws Exception {
		GolApiResponse<?> response = SL.get(mContext, ParserService.class).read("<GolApi PassiveSessionId=\"-5\"><Settings/>"
				+ "<ResponseDetail><SearchFlightsError_1>"
				+ "<Error Type=\"authorization\" Code=\"2001\">Token expired.</Error>"
				+ "<Error Type=\"validation\" Code=\"1002\">Origin airport is unknown.</Error>"
				+ "</SearchFlightsError_1></ResponseDetail></GolApi>");

		assertFalse(response.isOk());
		// The first code is the first Error element's 2001, not the lowest code (1002) and not the
		// last one.
		assertEquals(2001, response.getError().getFirstErrroCode());
		// Each message is followed by a blank line, so two errors give text ending in two
		// newlines.
		assertEquals("Token expired.\n\nOrigin airport is unknown.\n\n", response.getError().getAllErrorsString());
	}
}
