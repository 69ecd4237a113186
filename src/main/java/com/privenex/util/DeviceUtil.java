package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Facts of the device: its form, its orientation and its platform version.
 */
public class DeviceUtil {

	/**
	 * A device is a tablet when its smallest screen width is 600dp or more.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isPhone(Context context) {
		return !isTablet(context);
	}

	public static boolean checkEnableVersion(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	/**
	 * Keeps the activity in the orientation it has now until unlockOrientation.
	 */
	public static void lockOrientation(Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		activity.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	public static void unlockOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public static boolean isLandscapeMode(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static double getDeviceInches(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * A device counts as rooted when its system was built with test keys or an su binary exists.
	 */
	public static boolean isRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
			if (new java.io.File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static float convertDpToPixel(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * The screen's size in pixels, or in dp when inDp is true.
	 */
	public static Point getScreenSize(Context context, boolean inDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scale = inDp ? metrics.density : 1f;
		return new Point((int) (metrics.widthPixels / scale), (int) (metrics.heightPixels / scale));
	}

	public static boolean isNetworkEnable(Context context) {
		ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Height in pixels of the system's navigation bar, 0 without one. */
	public static int getNavigationBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isKitkat() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
	}

	public static boolean isOverLollipop() {
		return checkEnableVersion(Build.VERSION_CODES.LOLLIPOP);
	}
}
