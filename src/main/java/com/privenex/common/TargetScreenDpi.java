package com.privenex.common;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.privenex.util.DeviceUtil;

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

	/** The status bar's height in pixels, or 0 when the window hides it. */
	public static int isStatusBar(Activity activity) {
		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
			return 0;
		return DeviceUtil.getStatusBarHeight(activity);
	}
}
