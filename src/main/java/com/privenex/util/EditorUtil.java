package com.privenex.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Helpers shared by the editors.
 */
public class EditorUtil {

	public static float dipToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
