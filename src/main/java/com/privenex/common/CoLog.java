package com.privenex.common;

import android.util.Log;

import com.privenex.common.util.CMLog;

/**
 * Office core log. Debug output appears only after checkOuterLogEnabler has found its marker file.
 */
public class CoLog {
	private static boolean LOG_ENABLE = false;

	public static void checkOuterLogEnabler() {
		LOG_ENABLE = CMLog.LogEnabler.exists("colog_enabler");
	}

	public static void d(String tag, String msg) {
		if (LOG_ENABLE) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
