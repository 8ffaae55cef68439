/*
 * Static boolean flags for the splash ad, kept in the private SharedPreferences file
 * welretia_splash so they outlast the process. initPreferences must run first, or read and write
 * throw NullPointerException.
 */
package com.welretia.sdk.channel.splash;

import android.content.Context;
import android.content.SharedPreferences;

/** The splash ad's flags, kept until they are reported. */
public class Utils {
	private static final String PREFERENCES = "welretia_splash";
	private static SharedPreferences preferences;

	public static void initPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean readPreferences(String key) {
		// An unset key reads as false.
		return preferences.getBoolean(key, false);
	}

	public static void writePreferences(String key, boolean value) {
		// apply saves to disk in the background, but readPreferences sees the new value at once.
		preferences.edit().putBoolean(key, value).apply();
	}
}
