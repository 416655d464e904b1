/*
 * Stands in for com.google.analytics.tracking.android.EasyTracker (Google Analytics v3), which is
 * not served. Sends nothing anywhere: it logs the hits it is given and keeps the last of them in
 * memory, where tests read them.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static final int MAX_HITS = 50;

	private static EasyTracker sInstance;

	/** Fields set on the tracker go with every later hit. */
	private final Map<String, String> mFields = new HashMap<String, String>();
	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	private EasyTracker() {
	}

	/**
	 * The context is ignored; the library's getInstance reads its settings from the app's
	 * resources.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public static void setResourcePackageName(String resourcePackageName) {
		Log.d(TAG, "setResourcePackageName(" + resourcePackageName + ")");
	}

	/**
	 * Only logs; the library can send a screen view here under automatic activity tracking.
	 */
	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart(" + activity.getClass().getName() + ")");
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop(" + activity.getClass().getName() + ")");
	}

	public synchronized void set(String key, String value) {
		mFields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mFields);
		hit.putAll(params);
		Log.d(TAG, "send(" + hit + ")");
		mHits.add(hit);
		if (mHits.size() > MAX_HITS) {
			mHits.remove(0);
		}
	}

	/**
	 * @return the last hits sent, oldest first
	 */
	public synchronized List<Map<String, String>> getLastHits() {
		return new ArrayList<Map<String, String>>(mHits);
	}
}
