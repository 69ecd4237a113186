/*
 * Adds freezing panes to the shared FUNCTION command for sheets and leaves every other event to
 * the superclass. During a mode change execute refuses and returns false. Each run flips the
 * core's current freeze state, and isChecked reads that same state back.
 */
package com.privenex.office.ribbon.function;

import android.content.Context;

import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;

/** The sheet's own FUNCTION command: freeze panes at the selected cell, or thaw them. */
public class RibbonSheetSingleFunctionManager extends RibbonSingleFunctionManager {

	public RibbonSheetSingleFunctionManager(Context context) {
		super(context);
	}

	@Override
	public boolean execute(RibbonCommandCategory category, RibbonCommandEvent event, Object... objects) {
		if (event != RibbonCommandEvent.VIEW_SHEET_FREEZE_PANES)
			return super.execute(category, event, objects);
		if (mViewerActivity.getRibbonProvider().getDuringModeChange())
			return false;
		mCoreInterface.setFreezePanes(!mCoreInterface.isFreezePanes());
		return true;
	}

	@Override
	public boolean isChecked(RibbonCommandEvent event) {
		return event == RibbonCommandEvent.VIEW_SHEET_FREEZE_PANES ? mCoreInterface.isFreezePanes() : super.isChecked(event);
	}
}
