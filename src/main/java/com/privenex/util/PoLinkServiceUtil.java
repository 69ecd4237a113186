package com.privenex.util;

import android.content.Context;

/**
 * The app's service-wide state and helpers.
 */
public class PoLinkServiceUtil {
	/**
	 * True while a one-time ad-free pass applies: documents are then opened for a result.
	 */
	public static boolean mOneTimeAdfree = false;

	/**
	 * True once the ad-free purchase has been delivered.
	 */
	public static boolean isAdFreeUser(Context context) {
		return PreferencesUtil.getAppPreferencesBool(context, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE");
	}

	/**
	 * A password has 8 to 20 characters without spaces, with at least one letter and one digit.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}");
	}
}
