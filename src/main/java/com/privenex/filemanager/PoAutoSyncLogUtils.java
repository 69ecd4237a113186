/*
 * Builds log tags with an "[AutoSync]" prefix and wraps android.util.Log for each level. Debug
 * output is gated by LOG_ENABLE, which checkOuterLogEnabler switches on when a marker file exists
 * at the external storage root. Info, warning and error messages are always written.
 */
package com.privenex.filemanager;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Class containing some static utility methods.
 */
public class PoAutoSyncLogUtils {
	/**
	 * Matches the 23-character tag limit that older Android releases enforce in Log.isLoggable.
	 */
	private static final int MAX_LOG_TAG_LENGTH = 23;

	/**
	 * 로그메세지에 자동으로 붙여주는 접두어.
	 */
	private static final String LOG_PREFIX = "[AutoSync]";
	private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

	public static Toast mToast = null;

	/**
	 * Starts false, and nothing here resets it once it has been set.
	 */
	private static boolean LOG_ENABLE								= false;
	private PoAutoSyncLogUtils() {}

	public static String makeLogTag(String str) {
		// With the 10-character prefix, names longer than 13 characters are cut to 12, so a
		// 15-character class name yields a 22-character tag.
		if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
			return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
		}

		return LOG_PREFIX + str;
	}

	/**
	 * Don't use this when obfuscating class names! Use the custom
	 * static method above that takes a custom tag.
	 */
	public static String makeLogTag(Class<?> cls) {
		return makeLogTag(cls.getSimpleName());
	}

	public static void LOGV(String tag, String message) {
	}

	public static void LOGV(String tag, String message, Throwable cause) {
	}

	public static void LOGD(String tag, String message) {
		if(LOG_ENABLE) {
			Log.d(tag, LOG_PREFIX + message);
		}
	}

	public static void LOGD(String tag, String message, Throwable cause) {
		if(LOG_ENABLE) {
			Log.d(tag, LOG_PREFIX + message, cause);
		}
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, LOG_PREFIX + message);
	}

	public static void LOGI(String tag, String message, Throwable cause) {
		Log.i(tag, message, cause);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, LOG_PREFIX + message);
	}

	public static void LOGW(String tag, String message, Throwable cause) {
		Log.w(tag, LOG_PREFIX + message, cause);
	}

	public static void LOGE(String tag, String message) {
		Log.e(tag, LOG_PREFIX + message);
	}

	public static void LOGE(String tag, String message, Throwable cause) {
		Log.e(tag, LOG_PREFIX + message, cause);
	}

	/**
	 * Must run before LOGD calls produce any output; an exception while checking storage is
	 * printed and leaves logging off.
	 */
	public static void checkOuterLogEnabler() {
		try {
			final String path = Environment.getExternalStorageDirectory() + "/polarisoffice_synclog_enabler";
			File file = new File(path);
			if(file.exists()) {
				LOG_ENABLE	= true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
