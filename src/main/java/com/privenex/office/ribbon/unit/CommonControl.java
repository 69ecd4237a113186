/*
 * Builds icons that fade when their view is disabled.
 */
package com.privenex.office.ribbon.unit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class CommonControl {

	private static final int DISABLED_ALPHA = 0x4D;

	/**
	 * The drawable as it is while enabled, and faded while disabled.
	 */
	public static Drawable getEnableStateDrawable(Activity activity, int drawableRes) {
		// mutate() gives this copy its own state, so the alpha does not fade other drawables
		// loaded from the same resource. 0x4D is about 30% opacity.
		Drawable disabled = activity.getResources().getDrawable(drawableRes, activity.getTheme()).mutate();
		disabled.setAlpha(DISABLED_ALPHA);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		// Added last because the empty state set matches every state, and a StateListDrawable
		// takes the first match.
		drawable.addState(new int[] {}, activity.getResources().getDrawable(drawableRes, activity.getTheme()));
		return drawable;
	}
}
