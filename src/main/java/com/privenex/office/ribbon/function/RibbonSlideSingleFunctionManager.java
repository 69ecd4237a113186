/*
 * Handles the presentation events of the shared FUNCTION command and passes every other event to
 * the superclass. Unlike the PDF and sheet variants, the mode-change check comes before the
 * switch. During a mode change execute therefore returns false for all events, including those the
 * superclass would handle. Each toggle flips the current core or activity state, and isChecked
 * reads the same state back.
 */
package com.privenex.office.ribbon.function;

import android.content.Context;

import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.slide.UxSlideEditorActivity;

/**
 * The presentation's own FUNCTION commands: the slide show from the first or the current slide,
 * hiding the current slide from the show, single-slide view, fitting the slide to the window and
 * the current slide's note.
 */
public class RibbonSlideSingleFunctionManager extends RibbonSingleFunctionManager {

	public RibbonSlideSingleFunctionManager(Context context) {
		super(context);
	}

	/**
	 * Assumes the context is a UxSlideEditorActivity; any other context throws ClassCastException
	 * on the slide-show and note events.
	 */
	private UxSlideEditorActivity slideActivity() {
		return (UxSlideEditorActivity) mContext;
	}

	@Override
	public boolean execute(RibbonCommandCategory category, RibbonCommandEvent event, Object... objects) {
		if (mViewerActivity.getRibbonProvider().getDuringModeChange())
			return false;
		// Read once for every case, so the hide toggle reads and writes the same page.
		int page = mCoreInterface.getCurrentPageNumber();
		switch (event) {
			case SLIDE_SHOW_START_FROM_BEGINNING: slideActivity().playSlideShow(1); break;
			case SLIDE_SHOW_START_FROM_THIS_SLIDE: slideActivity().playSlideShow(page); break;
			case SLIDE_SHOW_CURRENT_PAGE_HIDE: mCoreInterface.setSlideHidden(page, !mCoreInterface.isSlideHidden(page)); break;
			case VIEW_SINGLE_SLIDE: mCoreInterface.setSingleSlideMode(!mCoreInterface.isSingleSlideMode()); break;
			case VIEW_FIT_WINDOW: {
				mCoreInterface.fitPageMode();
				// Shown after the fit, so the displayed zoom rate is the new one.
				mViewerActivity.showZoomRate();
			}
			break;
			case VIEW_SLIDE_NOTE: slideActivity().showSlideNote(!slideActivity().isSlideNoteShown()); break;
			default: return super.execute(category, event, objects);
		}
		return true;
	}

	@Override
	public boolean isChecked(RibbonCommandEvent event) {
		switch (event) {
			case SLIDE_SHOW_CURRENT_PAGE_HIDE: return mCoreInterface.isSlideHidden(mCoreInterface.getCurrentPageNumber());
			case VIEW_SINGLE_SLIDE: return mCoreInterface.isSingleSlideMode();
			case VIEW_SLIDE_NOTE: return slideActivity().isSlideNoteShown();
			default: return super.isChecked(event);
		}
	}
}
