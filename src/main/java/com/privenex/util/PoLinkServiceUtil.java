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
}
