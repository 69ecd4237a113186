/*
 * Colours the status bar of an activity's window.
 */
package com.privenex.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Changes to an activity's window.
 */
public class ActivityUtil {

	public static void updateStatusBarColor(Activity activity, int color) {
		// The window must draw the system bar backgrounds itself, or the colour set next is not
		// shown.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
	}
}
