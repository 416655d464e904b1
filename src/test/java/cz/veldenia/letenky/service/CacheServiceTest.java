/*
 * Checks the CacheService life cycle for a SearchFlights response. Lookups are keyed by request
 * content: request() builds a new envelope on every call, yet an equal search finds the stored
 * entry and a different destination does not. A stored response is read back marked as coming from
 * the cache and not expired. After invalidateCache, which takes the bare request body, the entry
 * reports OUTDATED and loads as expired instead of vanishing. The test resets the default currency
 * because reading a response sets it.
 */
package cz.veldenia.letenky.service;

import android.content.Context;

import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Reading a response sets the app-wide currency; the next test class starts without it. */
	@After
	public void resetCurrency() {
		LocaleUtils.setDefaultCurrency(null);
	}

	private GolApiRequest request(String destination) {
		return GolApiRequestBuilder.build(mContext, ParserServiceTest.searchFlights(destination));
	}

	@Test
	public void storedResponseIsFoundByAnEqualRequestOnlyAndInvalidatesToOutdated() throws Exception {
		CacheService cache = SL.get(mContext, CacheService.class);
		// The raw type accepts whatever response type the parser infers for the fixture; only the
		// cached copy is read with a type.
		GolApiResponse response = SL.get(mContext, ParserService.class).read(ParserServiceTest.SEARCH_FLIGHTS_RESPONSE);
		assertEquals(CacheService.State.NOEXISTS, cache.checkCache(request("LON")));

		cache.storeResponseToCache(request("LON"), response);

		// SearchFlights is cached on disk only, so the hit is read back from the stored XML
		assertEquals(CacheService.State.AVAILABLE, cache.checkCache(request("LON")));
		// A fresh, equal envelope is used again, so the hit is found by content and not by object
		// identity.
		GolApiResponse<SearchFlightsResponse> cached = cache.loadFromCache(request("LON"));
		assertTrue(cached.isIsFromCache());
		assertFalse(cached.isExpired());
		// 11601.00 is the fixture's full price, so the offer survived the round trip through the
		// stored XML.
		assertEquals(new BigDecimal("11601.00"),
				cached.getResponseDetail().getFlightOffersNoFilter().get(0).getFlightPrice().getFullPrice());

		assertEquals(CacheService.State.NOEXISTS, cache.checkCache(request("PAR")));
		// A miss loads null, so callers must check checkCache or null before using the result.
		assertNull(cache.loadFromCache(request("PAR")));

		// Only the destination-LON search is invalidated, so the result is OUTDATED instead of
		// NOEXISTS: the stored copy is still returned, with isExpired() true.
		cache.invalidateCache(ParserServiceTest.searchFlights("LON"));
		assertEquals(CacheService.State.OUTDATED, cache.checkCache(request("LON")));
		assertTrue(cache.loadFromCache(request("LON")).isExpired());
	}
}
