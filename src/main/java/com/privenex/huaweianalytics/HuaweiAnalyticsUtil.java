package com.privenex.huaweianalytics;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;

/**
 * Sends the app's analytics events through HMS Analytics.
 */
public class HuaweiAnalyticsUtil {
	public static void addFirebaseAnalyticsEvent(Context context, String event, Bundle params) {
		HiAnalytics.getInstance(context).onEvent(event, params);
	}
}
