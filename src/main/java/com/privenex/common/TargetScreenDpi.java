package com.privenex.common;

import android.content.Context;

/**
 * Records the device's screen density at start.
 */
public class TargetScreenDpi {
	private static int mDensityDpi;

	public static void setDensityDpi(Context context) {
		mDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
	}
}
