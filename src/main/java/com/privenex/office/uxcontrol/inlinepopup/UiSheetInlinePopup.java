/*
 * Builds the inline popup for the sheet editor. The constructor installs a sheet-specific button
 * set that uses the shared menu click listener. `create` lets the base class build the popup, then
 * makes a touch-down outside its bounds dismiss it. `showMorePopup` hides the soft keyboard after
 * the base class shows the extra popup. `initObjectPopupLocation` converts the selected object's
 * rectangle to screen coordinates and places the popups below, above or centred on it, depending
 * on which has room.
 */
package com.privenex.office.uxcontrol.inlinepopup;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiSheetInlineButton;

public class UiSheetInlinePopup extends UiBaseInlinePopup {

	public UiSheetInlinePopup(UxSheetEditorActivity activity, EvObjectProc objectProc) {
		super(activity, objectProc);

		mInlineButton	= new UiSheetInlineButton(activity, mMenuClickListener);
	}

	@Override
	public boolean create(int type) {
		// A type of -1 is rejected before the base class is asked to build anything.
		if(type == -1) return false;

		UxSheetCoreStatusHelper status	= (UxSheetCoreStatusHelper) ((UxSheetEditorActivity)mActivity).getToolBarUpdater();

		boolean bRet = super.create(type);
		if(!bRet) return bRet;

		mMainPopup.setOutsideTouchable(true);
		// Event coordinates are relative to the popup, so anything outside 0..width by 0..height
		// is an outside touch. The listener returns false so the popup still handles the event
		// normally.
		mMainPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// dismiss when touched outside the popup bounds
					if(event.getX() < 0 || event.getY() < 0 || event.getX() > mMainPopup.getWidth() || event.getY() > mMainPopup.getHeight()) {
						mMainPopup.setFocusable(false);
						mMainPopup.setTouchable(true);
						mMainPopup.setOutsideTouchable(true);
						mMainPopup.dismiss();
					}
				}
				return false;
			}
		});

		return bRet;
	}

	@Override
	protected void showMorePopup() {
		super.showMorePopup();

		((UxSheetEditorActivity)mActivity).showIme(false);
	}

	@Override
	protected void initObjectPopupLocation() {
		// The object rectangle is relative to the holder layout; when it is null, the popup areas
		// keep their previous positions.
		Rect objRect = mObjectProc.getActuallObjectRect();
		if(objRect == null)
			return;
		RelativeLayout holderLayout = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
		int layoutLoc[] = new int[2];
		holderLayout.getLocationOnScreen(layoutLoc);
		Rect layoutRect = new Rect(layoutLoc[0], layoutLoc[1], layoutLoc[0] + holderLayout.getWidth(), layoutLoc[1] + holderLayout.getHeight());
		// This moves the rectangle into screen coordinates so it can be compared with layoutRect.
		// For example, with the layout at (0, 200), an object top of 50 becomes 250.
		objRect.offset(layoutRect.left, layoutRect.top);
		Rect screenRect = calcScreenArea(layoutRect.left, layoutRect.top);
		// The vertical space needed is both popups stacked plus the gap between them.
		int height = mMainPopupArea.height() + mMorePopupArea.height() + mPopupVerticalSpacing;
		int width = Math.max(mMainPopupArea.width(), mMorePopupArea.width());

		// Downward placement is used when the room below suffices. For example, with a layout
		// bottom of 1800 and a height of 400, an object bottom of 1300 (≤ 1400) goes downward.
		if(objRect.bottom <= layoutRect.bottom-height) {
			initDownwardPopupLocation(objRect, screenRect, layoutRect);
			// For object types 11 and 12, the main popup is pushed down by the header top-margin
			// dimension.
			if(mObjectProc.getObjectType() == 12 || mObjectProc.getObjectType() == 11) {
					mMainPopupArea.top += mActivity.getResources().getDimensionPixelSize(R.dimen.sheet_header_selected_inlinepopup_topmargin);
					mMainPopupArea.bottom += mActivity.getResources().getDimensionPixelSize(R.dimen.sheet_header_selected_inlinepopup_topmargin);
			}
		} else if (objRect.top - layoutRect.top >= height) {
			initUpwardPopupLocation(objRect, screenRect);
		} else {
			initPopupCenterLocation(objRect, screenRect);

			if(mObjectProc.getObjectType() == 12 || mObjectProc.getObjectType() == 11) {
				mMainPopupArea.top += mActivity.getResources().getDimensionPixelSize(R.dimen.sheet_header_selected_inlinepopup_topmargin);
				mMainPopupArea.bottom += mActivity.getResources().getDimensionPixelSize(R.dimen.sheet_header_selected_inlinepopup_topmargin);
			}
		}
	}
}
