package com.privenex.akaribbon.util;

import android.content.Context;

public class Utils {

	public static int dipToPixel(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
