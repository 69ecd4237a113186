/*
 * Passes info messages straight to Android's Log, with no enable check.
 */
package com.privenex.akaribbon.util;

import android.util.Log;

public class CoLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
