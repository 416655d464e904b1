/*
 * Stands in for com.google.analytics.tracking.android.MapBuilder (Google Analytics v3), which is
 * not served: builds the parameter map of one hit, with the v3 parameter names.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mMap = new HashMap<String, String>();

	private MapBuilder(String hitType) {
		set("&t", hitType);
	}

	/**
	 * Private here, while the library's MapBuilder lets callers set fields too.
	 */
	private MapBuilder set(String key, Object value) {
		if (value != null) {
			mMap.put(key, value.toString());
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder("event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
	}

	public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name, String label) {
		return new MapBuilder("timing").set("&utc", category).set("&utt", intervalInMilliseconds).set("&utv", name)
				.set("&utl", label);
	}

	public static MapBuilder createSocial(String network, String action, String target) {
		return new MapBuilder("social").set("&sn", network).set("&sa", action).set("&st", target);
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder("exception").set("&exd", description)
				.set("&exf", fatal == null ? null : (fatal ? "1" : "0"));
	}

	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax,
			Double shipping, String currencyCode) {
		return new MapBuilder("transaction").set("&ti", transactionId).set("&ta", affiliation).set("&tr", revenue)
				.set("&tt", tax).set("&ts", shipping).set("&cu", currencyCode);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mMap);
	}
}
