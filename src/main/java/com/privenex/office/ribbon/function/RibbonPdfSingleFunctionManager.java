/*
 * Adds continuous page mode to the shared FUNCTION command for PDFs and passes every other event
 * to the superclass. While the provider reports a mode change, the toggle is refused and execute
 * returns false. The checked state is read back from the core each time.
 */
package com.privenex.office.ribbon.function;

import android.content.Context;

import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;

/** The PDF's own FUNCTION command: straight view, the pages as one continuous strip. */
public class RibbonPdfSingleFunctionManager extends RibbonSingleFunctionManager {

	public RibbonPdfSingleFunctionManager(Context context) {
		super(context);
	}

	@Override
	public boolean execute(RibbonCommandCategory category, RibbonCommandEvent event, Object... objects) {
		if (event != RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW)
			return super.execute(category, event, objects);
		if (mViewerActivity.getRibbonProvider().getDuringModeChange())
			return false;
		mCoreInterface.setContinuousMode(!mCoreInterface.isContinuousMode());
		return true;
	}

	@Override
	public boolean isChecked(RibbonCommandEvent event) {
		return event == RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW ? mCoreInterface.isContinuousMode() : super.isChecked(event);
	}
}
