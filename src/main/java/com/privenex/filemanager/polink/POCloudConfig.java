/*
 * Counts app launches in the PO_CLOUD_CONFIG preferences through PreferencesUtil. Each
 * addLaunchCount reads the stored value, which is 0 when absent, and writes it back plus one.
 */
package com.privenex.filemanager.polink;

import android.content.Context;

import com.privenex.util.PreferencesUtil;

/**
 * Application-wide counters kept in the preferences.
 */
public class POCloudConfig {
	private static final String PREF_NAME = "PO_CLOUD_CONFIG";
	private static final String KEY_LAUNCH_COUNT = "KEY_LAUNCH_COUNT";

	public static void addLaunchCount(Context context) {
		PreferencesUtil.setAppPreferencesInt(context, PREF_NAME, KEY_LAUNCH_COUNT, getLaunchCount(context) + 1);
	}

	public static int getLaunchCount(Context context) {
		return PreferencesUtil.getAppPreferencesInt(context, PREF_NAME, KEY_LAUNCH_COUNT, 0);
	}
}
