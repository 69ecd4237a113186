package com.privenex.httpmodule.common;

import com.privenex.common.util.CMLog;

/**
 * Http module log. Debug output appears only after checkOuterLogEnabler has found its marker file.
 */
public class PoHttpLogger {
	private static PoHttpLogger sInstance;
	private boolean mLogEnable = false;

	public static synchronized PoHttpLogger getInstance() {
		if (sInstance == null) sInstance = new PoHttpLogger();
		return sInstance;
	}

	public void checkOuterLogEnabler() {
		mLogEnable = CMLog.LogEnabler.exists("httplog_enabler");
	}
}
