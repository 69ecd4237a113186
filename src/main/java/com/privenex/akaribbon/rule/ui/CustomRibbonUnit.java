package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.view.View;

/**
 * A unit whose view is a control of its own (a picker, a slider) rather than a button. It joins
 * no toggle group, and follows its command's state only when it has one.
 */
public class CustomRibbonUnit extends RibbonUnit {
	public CustomRibbonUnit(Context context, View view) {
		super(context, view);
	}

	@Override
	public boolean hasToBeNotifiedUpdateStatus() {
		return mCommand != null;
	}
}
