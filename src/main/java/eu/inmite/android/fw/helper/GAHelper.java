/*
 * Gates Google Analytics EasyTracker calls behind a static flag, so each tracking or send call
 * does nothing until enable(true). The tracker is looked up on every call from a static Context
 * that only setContext fills, so setContext should run before any enabled call. BaseActivity
 * forwards its onStart and onStop here. Hits are built with MapBuilder and sent at once, while
 * dispatch pushes queued hits through GAServiceManager.
 */
package eu.inmite.android.fw.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

public class GAHelper {

	private static boolean sEnabled = false;
	/**
	 * Read by getTracker and by the StandardExceptionParser in sendException.
	 */
	private static Context mContext = null;

	public static void enable(boolean value) {
		sEnabled = value;
	}

	/**
	 * Forwards the package name to EasyTracker even when value is false.
	 */
	public static void enable(boolean value, String resourcePackageName) {
		sEnabled = value;
		EasyTracker.setResourcePackageName(resourcePackageName);
	}

	public static void setResourcePackageName(String resourcePackageName) {
		EasyTracker.setResourcePackageName(resourcePackageName);
	}

	public static void setContext(Context c) {
		mContext = c;
	}

	public static void activityStop(Activity c) {
		if (sEnabled) {
			getTracker().activityStop(c);
		}
	}

	public static void activityStart(Activity c) {
		if (sEnabled) {
			getTracker().activityStart(c);
		}
	}

	public static void dispatch() {
		if (sEnabled) {
			GAServiceManager.getInstance().dispatchLocalHits();
		}
	}

	/**
	 * Not gated by sEnabled, so callers can reach the tracker while reporting is off.
	 */
	public static EasyTracker getTracker() {
		return EasyTracker.getInstance(mContext);
	}

	public static void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createTiming(category, intervalInMilliseconds, name, label).build());
		}
	}

	public static void sendSocial(String network, String action, String target) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createSocial(network, action, target).build());
		}
	}

	public static void sendException(String description, boolean fatal) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createException(description, fatal).build());
		}
	}

	public static void sendException(String exceptionLocation, Throwable exceptionName, boolean fatal) {
		if (sEnabled) {
			String description =
                new StandardExceptionParser(mContext, null).getDescription(exceptionLocation, exceptionName);
			getTracker().send(MapBuilder.createException(description, fatal).build());
		}
	}

	/**
	 * Revenue, tax and shipping are boxed Doubles passed through unchanged, so nulls reach
	 * MapBuilder as given.
	 */
	public static void sendTransaction(String transactionId, String affiliation, Double revenue, Double tax,
            Double shipping, String currencyCode) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createTransaction(transactionId, affiliation, revenue, tax, shipping,
                                currencyCode).build());
		}
	}

	public static void sendEvent(String category, String action, String label, Long value) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	public static void sendView(String appScreen) {
		if (sEnabled) {
			// screen name field
			getTracker().set("&cd", appScreen);
			// The screen name set just above stays on the tracker, so later sends, including the
			// no-argument sendView, carry it until it is changed.
			getTracker().send(MapBuilder.createAppView().build());
		}
	}

	/**
	 * Sends a screen view without touching the screen name, so the last name set is reused.
	 */
	public static void sendView() {
		if (sEnabled) {
			getTracker().send(MapBuilder.createAppView().build());
		}
	}
}
