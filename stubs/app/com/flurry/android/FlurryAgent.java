/*
 * Stands in for com.flurry.android.FlurryAgent, Flurry's analytics agent, which is not served.
 * Sends nothing anywhere: it logs what it is given.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * The API key is ignored here, whereas Flurry uses it to start the app's session.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession(" + context + ")");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession(" + context + ")");
	}

	public static void onPageView() {
		Log.d(TAG, "onPageView()");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "logEvent(" + event + ")");
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "logEvent(" + event + ", timed=" + timed + ")");
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d(TAG, "logEvent(" + event + ", " + params + ")");
	}

	public static void logEvent(String event, Map<String, String> params, boolean timed) {
		Log.d(TAG, "logEvent(" + event + ", " + params + ", timed=" + timed + ")");
	}

	public static void endTimedEvent(String event) {
		Log.d(TAG, "endTimedEvent(" + event + ")");
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d(TAG, "onError(" + errorId + ", " + message + ", " + errorClass + ")");
	}
}
