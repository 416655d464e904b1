/*
 * Stands in for com.google.analytics.tracking.android.GAServiceManager (Google Analytics v3),
 * which is not served. Hits are never queued for sending, so dispatching only logs.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {

	private static final GAServiceManager sInstance = new GAServiceManager();

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return sInstance;
	}

	public void dispatchLocalHits() {
		Log.d("GAServiceManager", "dispatchLocalHits()");
	}
}
