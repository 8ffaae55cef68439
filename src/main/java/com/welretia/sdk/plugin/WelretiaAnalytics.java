/*
 * Singleton whose event method writes each event as one info line under tag WelretiaAnalytics;
 * AdSdkTest reads events back from that log.
 */
package com.welretia.sdk.plugin;

import android.util.Log;

import java.util.Map;

/** Records each analytics event as one log line; no analytics back end is part of this project. */
public class WelretiaAnalytics {
	private static final String TAG = "WelretiaAnalytics";
	private static final WelretiaAnalytics instance = new WelretiaAnalytics();

	public static WelretiaAnalytics getInstance() {
		return instance;
	}

	public void event(String name, Map<String, Object> params) {
		// The map's toString supplies the braces, e.g. name "x" with {k=v} logs "x {k=v}", and a
		// null map logs "x null".
		Log.i(TAG, name + " " + params);
	}
}
