package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LinearLayout that a list or grid can check: the ribbon's checkable layout under the name the
 * editor widgets use.
 */
public class CheckableLinearLayout extends com.privenex.akaribbon.rule.ui.CheckableLinearLayout {

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
