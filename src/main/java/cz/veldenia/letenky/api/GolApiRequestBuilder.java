/*
 * Assembles the envelope for every API call by wrapping a caller's request body with authorization
 * and settings. Client credentials come from the app configuration, and a user token is added only
 * while a user is signed in. A single session id, fixed for the whole process, is stamped on every
 * request built here.
 */
package cz.veldenia.letenky.api;

import android.content.Context;

import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.Authorization;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.Settings;
import cz.veldenia.letenky.service.AppConfigService;
import cz.veldenia.letenky.service.AppSettingsService;

import eu.inmite.android.fw.SL;

import java.util.Locale;

/**
 * Builds {@link GolApiRequest} from {@link IRequestBody} object - fills in {@link Authorization}
 * and {@link Settings} to request's body.
 */
public class GolApiRequestBuilder {

	/**
	 * Computed once when the class loads, so all requests from one process share it and a restart
	 * produces a new one; Math.random() is in [0, 1), so the product cast to long is never
	 * negative.
	 */
	private static final long sPassiveSessionId = (long) (Math.random() * Long.MAX_VALUE);

	public static GolApiRequest build(Context ctx, IRequestBody body) {
		GolApiRequest request = new GolApiRequest(sPassiveSessionId);

		// set authorization
		AppConfigService config = SL.get(ctx, AppConfigService.class);
		Authorization auth = new Authorization(config.getClientId(), config.getClientPassword());

		AppSettingsService settings = SL.get(ctx, AppSettingsService.class);
		// With no signed-in user, the authorization carries only the client id and password, and
		// the token element is left out.
		if (settings.isUserLoggedIn()) {
			auth.setUserToken(settings.getUserToken());
		}
		request.setAuthorization(auth);

		// settings
		Settings apiSettings = new Settings();
		// The device locale is read each time a request is built, so a change of system language
		// affects the next request.
		apiSettings.setLocalization(Locale.getDefault());
		request.setSettings(apiSettings);

		// set body
		request.setRequestBody(body);

		return request;
	}
}
