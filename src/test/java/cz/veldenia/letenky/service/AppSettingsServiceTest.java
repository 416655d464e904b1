/*
 * Checks how AppSettingsService keeps the user token. The token is stored in the "config"
 * preferences in a form that does not contain its plain text, and a second service over the same
 * file reads it back. It is written in plain text into the UserToken element of outgoing request
 * envelopes, and logout removes it and ends the logged-in state.
 */
package cz.veldenia.letenky.service;

import android.content.Context;

import cz.veldenia.letenky.api.GolApiRequestBuilder;

import eu.inmite.android.fw.SL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsServiceTest {

	private static final String TOKEN = "3f2a9c0e-token";

	@Test
	public void userTokenIsStoredEncryptedSentWithRequestsAndClearedByLogout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppSettingsService settings = SL.get(context, AppSettingsService.class);
		assertFalse(settings.isUserLoggedIn());

		settings.setUserToken(TOKEN);
		// An empty token does not overwrite the stored one: TOKEN is still returned afterwards.
		settings.setUserToken("");
		assertEquals(TOKEN, settings.getUserToken());
		// a new service over the same file, as after a restart, decrypts it
		assertEquals(TOKEN, new AppSettingsService(context).getUserToken());
		String stored = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", null);
		assertNotNull(stored);
		// The raw preference value must not contain the plain token; the message shows what was
		// stored if it does.
		assertFalse(stored, stored.contains(TOKEN));
		// Building any request envelope after login picks the token up from the settings service,
		// without the caller setting it.
		String xml = SL.get(context, ParserService.class).writeToString(GolApiRequestBuilder.build(context,
				ParserServiceTest.searchFlights("LON")));
		assertTrue(xml, xml.contains("<UserToken>" + TOKEN + "</UserToken>"));

		settings.logout();
		assertFalse(settings.isUserLoggedIn());
		// Logout deletes the "token" key instead of writing an empty value, so the raw lookup
		// falls back to null.
		assertNull(context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", null));
	}
}
