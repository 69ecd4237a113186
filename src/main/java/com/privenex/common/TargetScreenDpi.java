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

	public enum DPI_MODE {
		LDPI, MDPI, HDPI, XHDPI, XXHDPI
	}

	/** The density class of the density recorded at start. */
	public static DPI_MODE getDensityDpi() {
		if (mDensityDpi <= 120)
			return DPI_MODE.LDPI;
		if (mDensityDpi <= 160)
			return DPI_MODE.MDPI;
		if (mDensityDpi <= 240)
			return DPI_MODE.HDPI;
		return mDensityDpi <= 320 ? DPI_MODE.XHDPI : DPI_MODE.XXHDPI;
	}
}
