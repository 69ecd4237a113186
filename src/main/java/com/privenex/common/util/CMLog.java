package com.privenex.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Common module log. Debug and verbose output appear only after checkOuterLogEnabler has found
 * its marker file at the storage root.
 */
public class CMLog {
	private static boolean LOG_ENABLE = false;

	private CMLog() {}

	public static void checkOuterLogEnabler() {
		LOG_ENABLE = LogEnabler.exists("cmlog_enabler");
	}

	public static void d(String tag, String msg) {
		if (LOG_ENABLE) Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (LOG_ENABLE) Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Flow log: the calling method's class and name under the given tag.
	 */
	public static void f(String tag) {
		if (LOG_ENABLE) {
			StackTraceElement caller = new Throwable().getStackTrace()[1];
			Log.d(tag, caller.getClassName() + "." + caller.getMethodName() + "()");
		}
	}

	/**
	 * The marker files that switch the module logs on.
	 */
	public static class LogEnabler {
		public static boolean exists(String name) {
			try {
				return new File(Environment.getExternalStorageDirectory(), name).exists();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
