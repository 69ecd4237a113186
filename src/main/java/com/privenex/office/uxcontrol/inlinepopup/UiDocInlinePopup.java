/*
 * Picks the inline menu's buttons by the editor's class: a word editor gets word buttons, an HWP
 * editor gets the viewer buttons, and any other document editor gets the general editor buttons.
 * Each set is wired to the inherited menu click listener.
 */
package com.privenex.office.uxcontrol.inlinepopup;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiEditorInlineButton;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiViewerInlineButton;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiWordInlineButton;
import com.privenex.office.word.UxWordEditorActivity;

/**
 * The inline menu of the word, HWP and slide editors, with the buttons of their kind.
 */
public class UiDocInlinePopup extends UiBaseInlinePopup {

	public UiDocInlinePopup(UxDocEditorBase activity) {
		super(activity, activity.getObjectHandler());
		// The checks run in order, so the last branch catches every editor that is neither word
		// nor HWP.
		if (activity instanceof UxWordEditorActivity)
			mInlineButton = new UiWordInlineButton((UxWordEditorActivity) activity, mMenuClickListener);
		else if (activity instanceof UxHwpEditorActivity)
			mInlineButton = new UiViewerInlineButton((UxHwpEditorActivity) activity, mMenuClickListener);
		else
			mInlineButton = new UiEditorInlineButton(activity, mMenuClickListener);
	}
}
