/*
 * Opens the named SharedPreferences file on each call and reads or writes a single key of it.
 * Reads return the given default, or false, 0 or null, when the key is absent. Writes go through
 * apply, so a read that follows in the same process already sees the new value. A key read with
 * another type than it was stored with throws ClassCastException.
 */
package com.privenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named preference file.
 */
public class PreferencesUtil {

	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	private static SharedPreferences prefs(Context context, String prefName) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public static boolean getAppPreferencesBool(Context context, String prefName, String key) {
		return prefs(context, prefName).getBoolean(key, false);
	}

	public static void setAppPreferencesBool(Context context, String prefName, String key, boolean value) {
		// apply updates memory at once and writes to disk later, reporting no failure.
		prefs(context, prefName).edit().putBoolean(key, value).apply();
	}

	public static int getAppPreferencesInt(Context context, String prefName, String key, int defValue) {
		return prefs(context, prefName).getInt(key, defValue);
	}

	public static void setAppPreferencesInt(Context context, String prefName, String key, int value) {
		prefs(context, prefName).edit().putInt(key, value).apply();
	}

	public static String getAppPreferencesString(Context context, String prefName, String key) {
		// An absent key gives null, so callers must check.
		return prefs(context, prefName).getString(key, null);
	}

	public static void setAppPreferencesString(Context context, String prefName, String key, String value) {
		prefs(context, prefName).edit().putString(key, value).apply();
	}

	public static boolean getAppPreferencesBool(Context context, String prefName, String key, boolean defValue) {
		return prefs(context, prefName).getBoolean(key, defValue);
	}

	public static long getAppPreferencesLong(Context context, String prefName, String key, long defValue) {
		return prefs(context, prefName).getLong(key, defValue);
	}

	public static void setAppPreferencesLong(Context context, String prefName, String key, long value) {
		prefs(context, prefName).edit().putLong(key, value).apply();
	}

	/**
	 * An absent key reads as 0.
	 */
	public static int getAppPreferencesInt(Context context, String prefName, String key) {
		return getAppPreferencesInt(context, prefName, key, 0);
	}
}
