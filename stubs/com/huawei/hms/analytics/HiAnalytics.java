package com.huawei.hms.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for HMS Analytics, a service that can't be reached here: events are written to the log.
 */
public class HiAnalytics {
	private static final Instance sInstance = new Instance();

	public static Instance getInstance(Context context) {
		return sInstance;
	}

	public static class Instance {
		public void onEvent(String eventId, Bundle params) {
			Log.i("HiAnalytics", eventId + (params != null ? " " + params : ""));
		}
	}
}
