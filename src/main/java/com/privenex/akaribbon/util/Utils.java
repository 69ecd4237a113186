/*
 * Helpers for closing the soft keyboard and converting dip to pixels.
 */
package com.privenex.akaribbon.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {
	/** Closes the soft keyboard of the window that has the focus. */
	public static void hideCurrentIme(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null)
			return;
		// Only an Activity has a focused view; other contexts close nothing.
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		if (focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static int dipToPixel(Context context, float dip) {
		// Adds 0.5 to round: 6 dip at density 2.625 gives 15.75, then 16.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
