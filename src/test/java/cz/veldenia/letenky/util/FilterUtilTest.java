/*
 * Checks the filtering and sorting behind the flight results screens. setUp parses three
 * hand-built return offers through ParserService, with every option on 2030-01-01, into a
 * SearchFlightsResponse whose default Filter the tests clone and narrow. prices() reads the offers
 * that remain, in the response's current sort order, as whole-number prices. offer() and option()
 * build that XML, and time() gives the matching instants to compare departure times with.
 */
package cz.veldenia.letenky.util;

import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse.SortOrder;
import cz.veldenia.letenky.data.Filter;
import cz.veldenia.letenky.data.FilterAirline;
import cz.veldenia.letenky.service.ParserService;

import eu.inmite.android.fw.SL;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The rules the results screens rest on, where the search job test does not reach them: the price, duration,
 * transfer and airline limits, the time window that hides options (and what the other times dialog then maps
 * back to), and the sort orders.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterUtilTest {

	private SearchFlightsResponse mResponse;

	/**
	 * Three return offers: 3000 by OK (out at 7:00 or 18:00), 4000 by BA (a long flight out) and 2500 out by LH
	 * through Frankfurt, back by OK.
	 */
	@Before
	public void readOffers() throws Exception {
		String xml = "<SearchFlightsResponse><FlightOffers>"
				+ offer(3000, option(7, 125, "PRG-LHR/OK") + option(18, 125, "PRG-LHR/OK"), option(9, 120, "LHR-PRG/OK"))
				+ offer(4000, option(10, 500, "PRG-LHR/BA"), option(13, 120, "LHR-PRG/BA"))
				+ offer(2500, option(6, 200, "PRG-FRA/LH", "FRA-LHR/LH"), option(9, 120, "LHR-PRG/OK"))
				+ "</FlightOffers></SearchFlightsResponse>";
		// The bare SearchFlightsResponse element is parsed without a GolApi envelope, so no
		// Settings are read and no currency is set.
		mResponse = SL.get(RuntimeEnvironment.getApplication(), ParserService.class).read(SearchFlightsResponse.class, xml);
	}

	@Test
	public void priceDurationTransfersAndAirlinesLimitTheOffers() {
		// The default filter lets all three offers through, ordered by price. Transfer limits are
		// offered as 0 or 1, because the LH offer's two segments give it one transfer.
		assertEquals(Arrays.asList(2500, 3000, 4000), prices(mResponse.getFilter()));
		assertEquals(Arrays.asList(0, 1), mResponse.getFilter().getMaxTransfersValues());

		// Each case works on a deep clone, so narrowing one filter never changes the response's
		// default filter or the other cases.
		Filter direct = mResponse.getFilter().deepClone();
		direct.setMaxTransfers(0);
		assertEquals(Arrays.asList(3000, 4000), prices(direct));

		// both price bounds count
		Filter price = mResponse.getFilter().deepClone();
		price.setMinPrice(new BigDecimal(2500));
		price.setMaxPrice(new BigDecimal(3000));
		// Both bounds are inclusive: 2500 and 3000 sit exactly on them and stay, while 4000 is
		// dropped.
		assertEquals(Arrays.asList(2500, 3000), prices(price));

		Filter duration = mResponse.getFilter().deepClone();
		duration.getDepartingFilter().setDuration(125);
		// 125 minutes keeps the OK offer, whose options take exactly 125 minutes, and drops LH at
		// 200 and BA at 500, so the limit is inclusive.
		assertEquals(Arrays.asList(3000), prices(duration));

		// an offer stays while the main airline of either direction is checked
		Filter airlines = mResponse.getFilter().deepClone();
		airline(airlines, "LH").setChecked(false);
		// With LH unchecked the 2500 offer stays, because its return flight is by OK. Only after
		// OK is unchecked too does it go, together with the 3000 offer, leaving BA.
		assertEquals(Arrays.asList(2500, 3000, 4000), prices(airlines));
		airline(airlines, "OK").setChecked(false);
		assertEquals(Arrays.asList(4000), prices(airlines));
	}

	@Test
	public void timeWindowHidesOptionsAndOtherTimesMapBackToTheOffersOwn() throws Exception {
		Filter later = mResponse.getFilter().deepClone();
		// From 08:00 the LH option at 06:00 is hidden, which drops the whole 2500 offer. The OK
		// offer keeps only its 18:00 option, and BA at 10:00 is untouched.
		later.getDepartingFilter().setMinDeparture(time(8));
		assertEquals(Arrays.asList(3000, 4000), prices(later));

		// Index 0 of the filtered list is the 3000 OK offer, because 2500 was filtered out and the
		// order is by price.
		FlightOffer ok = mResponse.getFlightOffers(later).get(0);
		assertEquals(1, FilterUtil.getVisibleFlightOptionSize(ok, true));
		assertEquals(time(18), FilterUtil.getVisibleFlightOptions(ok, true).get(0).getDepartureDateTime().getTime());
		// the first time the dialog lists is the offer's second option
		assertEquals(1, FilterUtil.getPositionInUnfilteredFlightOptions(ok, true, 0));
		// The time window was set on the departing filter only, so the single inbound option stays
		// visible.
		assertEquals(1, FilterUtil.getVisibleFlightOptionSize(ok, false));
	}

	@Test
	public void offersSortByPriceDurationOrTransfers() {
		mResponse.setSortBy(SortOrder.SORT_BY_DURATION);
		// The OK offer's 125-minute outbound beats LH's 200 and BA's 500, and the returns all take
		// 120 minutes, so the order becomes 3000, 2500, 4000.
		assertEquals(Arrays.asList(3000, 2500, 4000), prices(mResponse.getFilter()));
		mResponse.setSortBy(SortOrder.SORT_BY_TRANSFERS);
		// The two direct offers come before the LH offer with one transfer, and the direct pair
		// stays in price order.
		assertEquals(Arrays.asList(3000, 4000, 2500), prices(mResponse.getFilter()));
	}

	private List<Integer> prices(Filter filter) {
		List<Integer> prices = new ArrayList<Integer>();
		for (FlightOffer offer : mResponse.getFlightOffers(filter)) {
			prices.add(offer.getFlightPrice().getFullPrice().intValue());
		}
		return prices;
	}

	private static FilterAirline airline(Filter filter, String code) {
		for (FilterAirline airline : filter.getAirlines()) {
			if (airline.getCode().equals(code)) return airline;
		}
		// Throwing instead of returning null makes a misspelt or missing airline code fail the
		// test with that code as the message.
		throw new AssertionError(code);
	}

	private static long time(int hour) throws Exception {
		// Parses with the same unzoned pattern and day that option() writes, so the result can be
		// compared with parsed departure times.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(String.format("2030-01-01T%02d:00:00", hour)).getTime();
	}

	private static String offer(int price, String outbound, String inbound) {
		// Base and full price are both the given price with a zero operator fee, and the empty
		// passenger prices keep the fixture minimal.
		return "<FlightOffer><FlightItinerary><FlightStream>" + outbound + "</FlightStream><FlightStream>" + inbound
				+ "</FlightStream></FlightItinerary><FlightPrice BasePrice=\"" + price + "\" OperatorFee=\"0\" FullPrice=\"" + price
				+ "\"/><FlightPassengerPrices/></FlightOffer>";
	}

	/** An option leaving at the hour, taking the minutes, over legs written FROM-TO/AIRLINE. */
	private static String option(int hour, int minutes, String... legs) {
		// Arrival is the departure hour plus whole hours, with the remaining minutes. option(10,
		// 500) gives 500 / 60 = 8 and 500 % 60 = 20, so it arrives at 18:20 with duration PT8H20M.
		String times = String.format(" DepartureDateTime=\"2030-01-01T%02d:00:00\" ArrivalDateTime=\"2030-01-01T%02d:%02d:00\"",
				hour, hour + minutes / 60, minutes % 60);
		String xml = "<FlightOption JourneyDuration=\"PT" + minutes / 60 + "H" + minutes % 60 + "M\"" + times + "><FlightSegments>";
		for (String leg : legs) {
			// Each leg is sliced by fixed positions, so "PRG-FRA/LH" gives origin PRG, destination
			// FRA and airline LH for both the marketing and the operating airline. Every segment
			// repeats the option's own times.
			xml += "<FlightSegment" + times + " Ticket=\"E\" OriginAirport=\"" + leg.substring(0, 3) + "\" DestinationAirport=\""
					+ leg.substring(4, 7) + "\" MarketingAirline=\"" + leg.substring(8) + "\" OperatingAirline=\"" + leg.substring(8)
					+ "\" FlightNumber=\"1\" JourneyDuration=\"PT1H0M\" PlaneType=\"320\"><AvailableBookingClasses/></FlightSegment>";
		}
		return xml + "</FlightSegments></FlightOption>";
	}
}
