package com.privenex.service.util;

import android.util.Log;

public class NewDocLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
