package com.huawei.hms.jos;

import android.app.Activity;

/**
 * Stand-in for the HMS JOS app services, which no registry here serves: hands out the update
 * client stand-in.
 */
public class JosApps {
	public static AppUpdateClient getAppUpdateClient(Activity activity) {
		return new AppUpdateClient.NoUpdateClient();
	}
}
