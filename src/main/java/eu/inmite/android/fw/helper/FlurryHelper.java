/*
 * Wraps FlurryAgent calls behind one static API key, so nothing reaches FlurryAgent until enable
 * has stored a non-null key. The key itself is passed on only when a session starts. BaseActivity
 * calls onStartSession from onStart and onEndSession from onStop, so enable must run before
 * activities start for their sessions to be reported. Most calls write a verbose DebugLog line
 * before delegating.
 */
package eu.inmite.android.fw.helper;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import eu.inmite.android.fw.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class FlurryHelper {

	/**
	 * Null means disabled, and enable(null) turns reporting off again.
	 */
	private static String mApiKey = null;

	public static void enable(String apiKey) {
		mApiKey = apiKey;
	}

	public static void onPageView() {
		if (mApiKey != null) {
			FlurryAgent.onPageView();
		}
	}

	public static void logEvent(String screenName) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + screenName + ")");
            FlurryAgent.logEvent(screenName);
        }
	}

    public static void logEvent(String screenName, Map<String, String> params) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + screenName + ", " + params + ")");
            FlurryAgent.logEvent(screenName, params);
        }
	}

    public static void logEvent(String screenName, String ...params) {
        // This check runs before the key check, so an odd count throws even while reporting is
        // disabled.
        if (params.length % 2 == 1) throw new IllegalArgumentException("Number of the parameters needs to be even");
        Map<String, String> parameters = new HashMap<String, String>();
        // Pairs consecutive values as key then value: ("a","1","b","2") gives {a=1, b=2}, and a
        // repeated key keeps its last value.
        for (int i=0; i<params.length; i+=2) {
            parameters.put(params[i], params[i+1]);
        }
        logEvent(screenName, parameters);
    }

    public static void logEvent(String inAppEvent, boolean timed) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + inAppEvent + ", " + timed + ") - timed variant");
            FlurryAgent.logEvent(inAppEvent, timed);
        }
	}

    public static void logEvent(String inAppEvent, Map<String, String> params, boolean timed) {
        if (mApiKey != null) {
            // Unlike the other calls, this one writes no DebugLog line.
            FlurryAgent.logEvent(inAppEvent, params, timed);
        }
    }

	public static void endTimedEvent(String event) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.endTimedEvent(" + event + ")");
            FlurryAgent.endTimedEvent(event);
        }
	}

	public static void onError(String errorId, String message, String errorClass) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onError(" + errorId + "," + message + ", " + errorClass + ")");
            FlurryAgent.onError(errorId, message, errorClass);
        }
	}

	public static void onStartSession(Context c) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onStartSession()");
            FlurryAgent.onStartSession(c, mApiKey);
        }
	}

	public static void onEndSession(Context c) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onEndSession()");
            FlurryAgent.onEndSession(c);
        }
	}
}
