package com.privenex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the Roboto weights of the app's texts, from the platform's sans-serif families.
 */
public class FontUtils {
	public enum RobotoFontType {
		LIGHT("sans-serif-light"),
		REGULAR("sans-serif");

		private final String mFamily;

		RobotoFontType(String family) {
			mFamily = family;
		}
	}

	public static void setRobotoFont(Context context, TextView view, RobotoFontType type) {
		view.setTypeface(Typeface.create(type.mFamily, Typeface.NORMAL));
	}
}
