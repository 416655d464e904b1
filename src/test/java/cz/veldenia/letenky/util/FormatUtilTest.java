/*
 * Checks the FormatUtil text helpers. Durations in minutes are shown as hours and minutes. Airport
 * and airline names come from the code book, which is filled by storing a parsed response in
 * CacheService, so the test stores one first and then formats known and unknown codes.
 */
package cz.veldenia.letenky.util;

import android.content.Context;

import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.request.ExportTransportCompanyRequest;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.service.ParserService;

import eu.inmite.android.fw.SL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void formatsDurationAsHoursAndMinutes() {
		// 140 minutes is 140 / 60 = 2 hours and 140 % 60 = 20 minutes; below an hour the hours
		// still show as 0.
		assertEquals("2 h 20 min", FormatUtil.formatDuration(mContext, 140));
		assertEquals("0 h 45 min", FormatUtil.formatDuration(mContext, 45));
	}

	@Test
	public void namesAirportsFromTheCodeBookOfAResponse() throws Exception {
		String xml = "<GolApi PassiveSessionId=\"1\"><Settings Currency=\"CZK\"/>"
				+ "<CodeBook><Airports><Airport Code=\"LHR\" Country=\"GB\" State=\"\">London Heathrow</Airport></Airports></CodeBook>"
				+ "<ResponseDetail><ExportTransportCompanyResponse_1><TransportCompany Code=\"OK\">Czech Airlines</TransportCompany>"
				+ "</ExportTransportCompanyResponse_1></ResponseDetail></GolApi>";
		// As ApiService does with a received response: parse it, then store it, which fills the code book.
		SL.get(mContext, CacheService.class).storeResponseToCache(
				GolApiRequestBuilder.build(mContext, new ExportTransportCompanyRequest()), SL.get(mContext, ParserService.class).read(xml));

		assertEquals("London Heathrow", FormatUtil.formatAirportName(mContext, "LHR"));
		// The flag appends the airport's country code after a comma.
		assertEquals("London Heathrow, GB", FormatUtil.formatAirportName(mContext, "LHR", true));
		assertEquals("London Heathrow (LHR)", FormatUtil.formatAirport(mContext, "LHR"));
		// The two places are joined with an en dash. XYZ is not in the code book, so its code
		// stands in for the name.
		assertEquals("London Heathrow \u2013 XYZ", FormatUtil.formatFromTo(mContext, "LHR", "XYZ"));
		// An airport missing from the code book shows its code once, with no country.
		assertEquals("XYZ", FormatUtil.formatAirport(mContext, "XYZ", true));
		// Airline names are read from the TransportCompany elements of the same stored response.
		assertEquals("Czech Airlines", FormatUtil.formatAirline(mContext, "OK"));
	}
}
