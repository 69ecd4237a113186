/*
 * Writes debug logs with each tag prefixed by WS_.
 */
package com.privenex.common;

import android.util.Log;

/**
 * Web storage log.
 */
public class WsLog {
	public static void d(String tag, String msg) {
		Log.d("WS_" + tag, msg);
	}
}
