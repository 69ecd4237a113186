package com.privenex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;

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

	public enum CUSTOMER_SUPPORT_URL_TYPE {
		CS_URL_DEFAULT
	}

	public static void openUrlInExternalBrowser(String url, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (newTask)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommonContext.getApplicationContext().startActivity(intent);
	}

	public static String getHelpGrantExtSdcardUrl() {
		return CommonContext.getApplicationContext().getString(R.string.fm_help_grant_sdcard_url);
	}

	/**
	 * Support goes through the app's store page, which holds the developer's contact.
	 */
	public static void openCustomerSupport(CUSTOMER_SUPPORT_URL_TYPE type) {
		openUrlInExternalBrowser("market://details?id=" + CommonContext.getApplicationContext().getPackageName(), true);
	}

	/** This system lets the app write to that storage only through another location: the user is told, then the listener runs. */
	public static void showKitkatLimitationInformDialog(android.app.Activity activity, com.privenex.common.dialog.DialogListener listener) {
		android.app.Dialog dialog = com.privenex.common.dialog.DlgFactory.createDefaultDialog(activity, null, 0,
				activity.getString(R.string.string_kitkat_limitation_msg), activity.getString(R.string.string_common_button_ok),
				null, null, false, listener);
		dialog.show();
	}
}
