package com.privenex.akaribbon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Ribbon icons with their disabled state: a disabled icon is drawn faded.
 */
public class RibbonUtils {
	private static final int DISABLED_ALPHA = 77;

	public static Drawable getDrawableStateList(Context context, int res) {
		StateListDrawable states = new StateListDrawable();
		Drawable disabled = context.getDrawable(res).mutate();
		disabled.setAlpha(DISABLED_ALPHA);
		states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
		states.addState(new int[0], context.getDrawable(res));
		return states;
	}

	/** The icon turned by the given degrees, e.g. a backward arrow as a forward one. */
	public static Drawable getDrawableStateList(Context context, int res, float rotation) {
		RotateDrawable rotated = new RotateDrawable();
		rotated.setDrawable(getDrawableStateList(context, res));
		rotated.setFromDegrees(rotation);
		rotated.setToDegrees(rotation);
		return rotated;
	}
}
