package com.privenex.util;

import android.content.Context;
import android.util.TypedValue;

public class AppCompatUtils {

	/** The theme's action bar height in pixels, or 0 when the theme sets none. */
	public static int getActionbarSize(Context context) {
		TypedValue value = new TypedValue();
		if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
			return 0;
		return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
	}
}
