/*
 * Reads and writes the app passcode and its on/off flag. Each call opens the LOCK_PREFERENCE
 * shared-preferences file in private mode. Writes use apply(), so the new value is visible to
 * later reads at once and is saved to disk in the background.
 */
package com.privenex.filemanager.polink.apppasscode;

import android.app.Activity;
import android.content.Context;

/**
 * Stores the passcode and its on/off flag in the LOCK_PREFERENCE file that POAppPassManager reads.
 */
public class POAppPassPreferenceUtil {
	private static final String PREF_NAME = "LOCK_PREFERENCE";
	private static final String KEY_SETTING = "KEY_APPPASSCODE_SETTING";
	private static final String KEY_PASSCODE = "KEY_APPPASSCODE";

	public static String getPasscodePreferences(Context context) {
		// A passcode that was never saved reads as an empty string.
		return context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).getString(KEY_PASSCODE, "");
	}

	public static void setPasscodePreferences(Context context, String passcode) {
		context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit().putString(KEY_PASSCODE, passcode).apply();
	}

	public static void setAppPasscodeSetting(Context context, boolean enable) {
		context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit().putBoolean(KEY_SETTING, enable).apply();
	}

	public static boolean getAppPasscodeSetting(Context context) {
		// The lock reads as off until the flag is first written.
		return context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).getBoolean(KEY_SETTING, false);
	}
}
