package com.privenex.advertisement;

import android.content.Context;
import android.widget.Toast;

import com.privenex.common.util.CMLog;

/**
 * Advertisement log. Debug output appears only after checkOuterLogEnabler has found its marker file.
 */
public class PoAdLogUtils {
	private static boolean LOG_ENABLE = false;

	public static void checkOuterLogEnabler() {
		LOG_ENABLE = CMLog.LogEnabler.exists("adlog_enabler");
	}

	public static void LOGD(String tag, String msg) {
		if (LOG_ENABLE) {
			CMLog.d(tag, msg);
		}
	}

	public static void makeToast(Context context, String tag, String msg) {
		if (LOG_ENABLE) {
			Toast.makeText(context, tag + ": " + msg, Toast.LENGTH_SHORT).show();
		}
	}
}
