package com.privenex.advertisement;

import com.privenex.common.util.CMLog;

/**
 * Advertisement log. Debug output appears only after checkOuterLogEnabler has found its marker file.
 */
public class PoAdLogUtils {
	private static boolean LOG_ENABLE = false;

	public static void checkOuterLogEnabler() {
		LOG_ENABLE = CMLog.LogEnabler.exists("adlog_enabler");
	}
}
