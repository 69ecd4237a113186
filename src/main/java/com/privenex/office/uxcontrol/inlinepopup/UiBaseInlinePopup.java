/*
 * Positions and shows inline popup menus over a document view: a main popup, a "more" popup
 * aligned under or over it, and a delete sub-menu dialog. create builds the popups from
 * mInlineButton and listens for surface changes. show checks canShow, hides everything, and sizes
 * the main and more rectangles from the button's measured sizes. onCalculatePosition then picks an
 * anchor (the touch point, caret, marked line or selected object) and writes screen coordinates
 * into mMainPopupArea and mMorePopupArea before the main popup is displayed. Menu clicks go to a
 * PopupController, whose notifications return through update to open the more popup or the delete
 * sub-menu.
 */
package com.privenex.office.uxcontrol.inlinepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.CommonContext;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiInlineButton;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.PopupController;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.InlineType;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

import java.util.Observable;
import java.util.Observer;

public class UiBaseInlinePopup implements UxSurfaceView.OnSurfaceChangedListener, Observer
{
	/**
	 * Supplies the popup windows, their measured sizes, the inline id and focus handling; create
	 * and show dereference it without a null check, so it must be assigned before either runs.
	 */
	protected UiInlineButton mInlineButton;
	protected PopupWindow mMainPopup;
	protected PopupWindow mMorePopup;
	private PopupWindow mSubMenuPopup;
	/**
	 * Screen-coordinate rectangles; show creates them at the origin with the measured sizes, and
	 * every positioning method only moves them with offsetTo, so their width and height stay fixed
	 * for one show.
	 */
	protected Rect mMainPopupArea;
	protected Rect mMorePopupArea;
	/**
	 * Set by onMenuClick or setClicked and read through isClicked; hide does not reset it.
	 */
	private boolean mIsClicked = false;
	/**
	 * Set true only by initLineMarkingPopupLocation when the marked rectangle is missing or lies
	 * above the view; show then returns without displaying anything.
	 */
	private boolean mIsOutsidePopup;

	protected int mPopupVerticalSpacing;
	protected int mPopupHorizontalSpacing;
	/**
	 * Added to the anchor's vertical centre in initPopupLocation, so a larger value makes the
	 * upward placement win more often.
	 */
	protected int mPopupPredictIMESpacing;

	protected PopupStyle mPopupStyle;
	/**
	 * Records the more area's top-left at the moment show displays the main popup.
	 */
	protected Point mMoreLocation;
	protected Point mMenuLocation;
	protected UxDocViewerBase mActivity;
	protected EvObjectProc mObjectProc;
	private PopupController mController;
	private Dialog mSubMenuDialog;

	/**
	 * Registers with both the object handler and a new PopupController so update receives their
	 * notifications; spacings are read once here from dimension resources in pixels.
	 */
	public UiBaseInlinePopup(UxDocViewerBase activity, EvObjectProc objectProc) {

		this.mActivity = activity;
		mPopupStyle = new PopupStyle();
		mMenuLocation = new Point();
		mMoreLocation = new Point();
		mObjectProc = objectProc;
		mObjectProc.addObserver(this);

		mController = new PopupController(activity);
		mController.addObserver(this);

		mPopupVerticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_vertical_spacing);
		mPopupHorizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_horizontal_spacing);
		mPopupPredictIMESpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.inline_popup_predict_ime_space);
	}

	/**
	 * Loads only the predicted-IME spacing and leaves mActivity, mObjectProc and mController
	 * unset; finish checks the controller and handler for null before unregistering.
	 */
	public UiBaseInlinePopup(Activity activity) {

		mPopupStyle = new PopupStyle();
		mMenuLocation = new Point();
		mMoreLocation = new Point();

		mPopupPredictIMESpacing = activity.getResources().getDimensionPixelSize(R.dimen.inline_popup_predict_ime_space);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Object handler notifications are ignored; only controller actions act here.
		if ( !( observable instanceof PopupController) )	return;

		FunctionType type = mController.getAction();
		switch (type) {
		case SHOW_MORE:
			showMorePopup();
			break;
		case ANNOTATION_DELETE:
		case DELETE:
			// Both delete actions open the sub-menu, using the ordinal of SUBMENU_DELETE as its
			// inline id.
			int deleteId = InlineType.SUBMENU_DELETE.ordinal();
			if (deleteId > 0) {
				showSubPopup(deleteId);
			}
			break;
		// Any other action throws.
		default:
			throw new IllegalArgumentException("Undefined inline function type!");
		}
	}

	// need set EvObjectProc
	public boolean create(int inlineID) {
		// Re-reads the handler from the activity on every create, so positioning uses the
		// activity's current handler.
		mObjectProc = mActivity.getObjectHandler();

		// When the button yields no main popup, create returns false before the more popup or
		// surface listener are set up.
		mMainPopup = mInlineButton.createMainPopup(inlineID, mMenuClickListener, mMoreClickListener);
		if (mMainPopup == null) {
			return false;
		}
		// Dismissing the main popup by any route also closes the more popup.
		mMainPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hideMorePopup();
			}
		});

		mPopupStyle.initSytle();

		mMorePopup = mInlineButton.createMorePopup();
		// With the core view found, surface changes call onSurfaceChanged, which repositions
		// popups that are showing.
		UxSurfaceView svc = (UxSurfaceView) mActivity.findViewById(R.id.UiCoreView);
		if (svc != null) {
			svc.setOnSurfaceChangedListener(this);
		}

		return true;
	}

	/**
	 * Each hide method checks for null and for showing, so calling hide with nothing open does
	 * nothing beyond hideMainPopup clearing the editor's popup info.
	 */
	public void hide() {
		hideMainPopup();
		hideMorePopup();
		hideSubPopup();
		hideSubDialog();
	}

	public void finish() {
		if (mController != null) {
			mController.deleteObserver(this);
		}
		if (mObjectProc != null) {
			mObjectProc.deleteObserver(this);
		}
	}

	public void enableObjectState(int objectType, boolean selectOne) {
		mInlineButton.enableObjectState(objectType, selectOne);
	}

	/**
	 * True when any of the four windows is showing; onSurfaceChanged repositions only in that
	 * case.
	 */
	public boolean isShow() {
		if(mMainPopup != null && mMainPopup.isShowing()) {
			return true;
		}
		if(mMorePopup != null && mMorePopup.isShowing()) {
			return true;
		}
		if(mSubMenuPopup != null && mSubMenuPopup.isShowing()) {
			return true;
		}
		return mSubMenuDialog != null && mSubMenuDialog.isShowing();
	}

	public void setClicked(boolean isClicked) {
		mIsClicked = isClicked;
	}

	public boolean isClicked() {
		return mIsClicked;
	}

	public void show(boolean inputMode) {
		show(inputMode, false);
	}

	public void show(boolean inputMode, boolean showTouchPos) {

		if ( !canShow() )	return;

		// Hiding first means a re-show always starts from dismissed windows, and hideMainPopup
		// clears caret info set by the previous show.
		hide();
		mInlineButton.setFocusable(inputMode);

		// Rectangles start at the origin; the positioning step below only moves them.
		mMainPopupArea = new Rect(0, 0, mInlineButton.getMenuMeasuredWidth(), mInlineButton.getMenuMeasuredHeight());
		mMorePopupArea = new Rect(0, 0, mInlineButton.getMorePopupWidth(), mInlineButton.getMoreMeasuredHeight());
		// Reset before positioning so a stale outside flag from an earlier show cannot suppress
		// this one.
		mIsOutsidePopup = false;
		onCalculatePosition(showTouchPos);

		// mIsOutsidePopup is cleared above and set only by initLineMarkingPopupLocation.
		if (mIsOutsidePopup) return;

		initBackgroundResource();

		LinearLayout editorFrame = (LinearLayout) mActivity.findViewById(R.id.frame_activity_word_editor);
		// Only the main popup appears here; the more popup opens later from its toggle or a
		// controller action.
		mMainPopup.showAtLocation( editorFrame, Gravity.NO_GRAVITY, mMainPopupArea.left, mMainPopupArea.top);
		mMoreLocation.x = mMorePopupArea.left;
		mMoreLocation.y = mMorePopupArea.top;
	}

	protected void onCalculatePosition() {
		onCalculatePosition(false);
	}

	/**
	 * Touch mode anchors at the handler's touch position; otherwise the handler's object type
	 * selects the anchor, falling back to the selected object's rectangle.
	 */
	protected void onCalculatePosition(boolean touchPoint) {

		if (touchPoint) {
			Point touchPosition = mObjectProc.getTouchPosition();
			initTouchPointPopupLocation(touchPosition);
		} else {

			switch(mObjectProc.getObjectType()) {
			// Caret info is passed to the handler only when its height is positive, then the
			// surface is redrawn.
			case 0:
				EV.CARET_INFO caretInfo = CoCoreFunctionInterface.getInstance().getCaretInfo();
				initCaretPopupLocation(caretInfo);

				if (caretInfo.nHeight > 0) {
					mObjectProc.setCaretInfo(caretInfo);
				}
				mActivity.getSurfaceView().invalidate();
				return;
			// Types 1 and 3 use the marked-line rectangle, which may set mIsOutsidePopup and stop
			// show.
			case 1:
			case 3:
				initLineMarkingPopupLocation();
				return;
			// Types 4 and 27 anchor on the caret only while the editor's caret task is enabled;
			// otherwise control falls through to the object placement below.
			case 4:
			case 27:
				if (((UxDocEditorBase) mActivity).getCaretTask().isCaretEnable()) {
					caretInfo = CoCoreFunctionInterface.getInstance().getCaretInfo();
					initCaretPopupLocation(caretInfo);
					return;
				}
			}
			initObjectPopupLocation();
		}
	}

	protected void initBackgroundResource() {
		mMainPopup.setAnimationStyle(R.style.inline_popup_alpha_animation);
		mMainPopup.setWidth(mInlineButton.getMenuMeasuredWidth());
		mMainPopup.setHeight(mInlineButton.getMenuMeasuredHeight());
	}

	protected void hideMainPopup() {
		// The editor's object popup info is cleared on every call, even when the main popup is not
		// showing.
		if(mActivity instanceof UxDocEditorBase) {
			((UxDocEditorBase)mActivity).clearObjectInlinePopupInfo();
		}

		if (mMainPopup != null && mMainPopup.isShowing()) {
			// Caret info is cleared only when the main popup was showing and the handler reports
			// the caret displayed.
			if (mObjectProc.isCaretDisplay())
				mObjectProc.setCaretInfo(null);

			mMainPopup.dismiss();
		}
	}

	protected void showMorePopup() {
		if(mMorePopup == null) return;

		// The soft keyboard is hidden first, so the more popup is placed against the full screen.
		EditorUtil.hideIme(mActivity, mActivity.getSurfaceView().getWindowToken());
		LinearLayout editorFrame = (LinearLayout) mActivity.findViewById(R.id.frame_activity_word_editor);
		// diff right-aligns the more popup with the main popup: main 400 wide and more 250 wide
		// gives diff 150, so both right edges meet. With main bottom 1800, more height 300 and
		// screen height 2000, 2100 exceeds 2000 and the more popup goes above the main popup.
		int diff = (mMainPopup.getWidth() - mMorePopup.getWidth());

		// more 팝업 밑에 show()를 위한 공간 검사
		if(mMainPopupArea.bottom + mMorePopup.getHeight() > DeviceUtil.getScreenSize(mActivity, false).y) {
			// 위에 공간이 부족한 경우는 신경쓰지 않음
			mMorePopup.showAtLocation( editorFrame, Gravity.NO_GRAVITY, mMainPopupArea.left + diff, mMainPopupArea.top - mMorePopup.getHeight());
		} else {
			mMorePopup.showAtLocation( editorFrame, Gravity.NO_GRAVITY, mMainPopupArea.left + diff, mMainPopupArea.bottom );
		}
	}

	protected void hideMorePopup() {
		if (mMorePopup != null && mMorePopup.isShowing()) {
			mMorePopup.dismiss();
		}
	}

	private void hideSubPopup() {
		if (mSubMenuPopup != null && mSubMenuPopup.isShowing()) {
			mSubMenuPopup.dismiss();
		}
	}

	private void hideSubDialog() {
		if (mSubMenuDialog != null && mSubMenuDialog.isShowing()) {
			mSubMenuDialog.dismiss();
		}
	}

	protected void initTouchPointPopupLocation(Point position) {

		// A zero-size anchor at the touch point, in view coordinates, shifted to screen
		// coordinates by the holder layout's on-screen origin.
		Rect anchor = new Rect(position.x, position.y, position.x, position.y);

		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
		int[] pos = new int[2];
		layout.getLocationOnScreen(pos);
		Rect layoutRect = new Rect(pos[0], pos[1], pos[0] + layout.getWidth(), pos[1] + layout.getHeight());
		anchor.offset(layoutRect.left, layoutRect.top);
		Rect screenArea = calcScreenArea(layoutRect.left, layoutRect.top);
		initPopupLocation(anchor, screenArea, layoutRect);
	}

	protected boolean canShow() {

		int objType = mObjectProc.getObjectType();

		// Object types 113 and 14 cannot show the popup while multi-selection mode holds exactly
		// the limit of 10 objects.
		if(objType == 113 || objType == 14) {
			if(mObjectProc.getMultiObjCount() == getObjectSelectedLimitCount() && mObjectProc.isMultiselectionMode()) {
				return false;
			}
		}

		// Crop mode always blocks the popup.
		if(CoCoreFunctionInterface.getInstance().getIsCropMode()) {
			return false;
		}

		return true;
	}

	protected void initPopupLocation(Rect anchor, Rect screenArea, Rect layoutRect) {
		// Chooses a direction by comparing the anchor centre plus the IME spacing with the screen
		// area's centre. Screen area 100..2000 has centre 1050; an anchor centre of 900 plus
		// spacing 200 gives 1100, so the upward branch runs.
		if (anchor.centerY() + mPopupPredictIMESpacing < screenArea.centerY()) {
			initDownwardPopupLocation(anchor, screenArea, layoutRect);
		} else {
			initUpwardPopupLocation(anchor, screenArea);
		}
		// Both branches already ran the horizontal pass, and the result depends only on the
		// anchor, widths and screen area, so this repeats the same position.
		initHorizontalPopupLocation( anchor, screenArea );
		// The more popup shares the main popup's right edge when the main popup is wider,
		// otherwise its left edge.
		this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() > this.mMorePopupArea.width() ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMorePopupArea.top);
	}

	protected void initHorizontalPopupLocation(Rect anchor, Rect screenArea) {

		// Centres the main popup on the anchor, then clamps it inside the screen area with the
		// horizontal spacing. Anchor centre 1000, width 400, spacing 20 and screen right 1080 give
		// 1220, an overflow of 140, so left moves from 800 to 660. The left clamp runs last and
		// wins if both sides overflow.
		int mainRightSpaceValue = anchor.centerX() + (mMainPopupArea.width() >> 1) + mPopupHorizontalSpacing;
		int mainRightPosFlag = screenArea.right - mainRightSpaceValue;
		this.mMainPopupArea.offsetTo(anchor.centerX() - (mMainPopupArea.width() >> 1), mMainPopupArea.top);

		if (mainRightPosFlag < 0) {
			this.mMainPopupArea.offsetTo(this.mMainPopupArea.left + mainRightPosFlag, mMainPopupArea.top);
		}

		int mainLeftSpaceValue = anchor.centerX() - (mMainPopupArea.width() >> 1) - mPopupHorizontalSpacing;

		int mainLeftPosFlag = screenArea.left - mainLeftSpaceValue;

		if (mainLeftPosFlag > 0) {
			this.mMainPopupArea.offsetTo(this.mMainPopupArea.left + mainLeftPosFlag, mMainPopupArea.top);
		}

		this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() > this.mMorePopupArea.width() ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMorePopupArea.top);
	}

	protected void initDownwardPopupLocation(Rect anchor, Rect screenArea, Rect layoutRect) {

		// The room below the anchor is measured within the layout, not the screen. Layout bottom
		// 1500, anchor bottom 1400, window height 150 and spacing 20 give 100 ≤ 170, so the main
		// top becomes 1230 and overlaps the anchor.
		int spaceValue = layoutRect.bottom - anchor.bottom;

		if (spaceValue <= mMainPopup.getHeight() + mPopupVerticalSpacing) {

			mMainPopupArea.offsetTo(0, anchor.bottom - (mMainPopup.getHeight() + mPopupVerticalSpacing));
			mMorePopupArea.offsetTo(0, mMainPopupArea.bottom);
		} else {

			mMainPopupArea.offsetTo(0, anchor.bottom + mPopupVerticalSpacing);
			mMorePopupArea.offsetTo(0, mMainPopupArea.bottom);
		}
		// Style value 8 goes with this placement; 16 goes with the upward one.
		mPopupStyle.setVertical(8);
		initHorizontalPopupLocation(anchor, screenArea);
	}

	protected void initUpwardPopupLocation(Rect anchor, Rect screenArea) {

		int spaceValue = screenArea.top;
		// Candidate top sits one spacing above the anchor. Anchor top 300, height 150 and spacing
		// 20 give 130; with screen top 200 the main popup is pinned at 200 and the more popup is
		// stacked above it.
		int calcTopValue = anchor.top - mMainPopupArea.height() - mPopupVerticalSpacing;

		if(spaceValue < calcTopValue) {
			mMainPopupArea.offsetTo(0, calcTopValue);
			mMorePopupArea.offsetTo(0, mMainPopupArea.bottom);
		} else {
			mMainPopupArea.offsetTo(0, spaceValue);
			mMorePopupArea.offsetTo(0, mMainPopupArea.top - mMorePopupArea.height());
		}

		mPopupStyle.setVertical(16);
		initHorizontalPopupLocation(anchor, screenArea);
	}

	protected void initCaretPopupLocation(EV.CARET_INFO caretInfo) {

		// With no object rectangle, the rectangles stay at the origin from show.
		Rect anchor = mObjectProc.getActuallObjectRect();
		if (anchor == null) return;

		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
		int[] pos = new int[2];
		layout.getLocationOnScreen(pos);
		Rect layoutRect = new Rect(pos[0], pos[1], pos[0] + layout.getWidth(), pos[1] + layout.getHeight());
		anchor.offset(layoutRect.left, layoutRect.top);
		// Caret direction 0 uses the usual up or down choice; any other direction uses the side
		// placement.
		if (caretInfo.nDirection == 0) {
			Rect screenArea = calcScreenArea(layoutRect.left, layoutRect.top);
			initPopupLocation(anchor, screenArea, layoutRect);
		} else {
			Rect screenArea = calcScreenArea(layoutRect.left, layoutRect.top);
			initPopupHorizontalLocation(anchor, screenArea);
		}
	}

	protected void initLineMarkingPopupLocation() {

		Rect rtObject = mObjectProc.getActuallObjectRect();
		// A negative bottom means the marked rectangle lies entirely above the view.
		if (rtObject == null || rtObject.bottom < 0 ) {
			mIsOutsidePopup = true;
			return;
		}
		mIsOutsidePopup = false;

		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
		int[] pos = new int[2];
		layout.getLocationOnScreen(pos);
		Rect layoutRect = new Rect(pos[0], pos[1], pos[0] + layout.getWidth(), pos[1] + layout.getHeight());
		rtObject.offset(layoutRect.left, layoutRect.top);
		// Right and bottom are clipped to the layout so the anchor centre stays within the visible
		// view.
		rtObject.right = (rtObject.right > layoutRect.right) ? layoutRect.right : rtObject.right;
		rtObject.bottom = (rtObject.bottom > layoutRect.bottom) ? layoutRect.bottom : rtObject.bottom;
		Rect screenArea = calcScreenArea(layoutRect.left, layoutRect.top);
		initPopupLocation(rtObject, screenArea, layoutRect);

	}

	protected void initPopupHorizontalLocation(Rect anchor, Rect screenArea) {

		// When the more area reaches below the screen, main and more are stacked so the pair is
		// centred on the anchor, with more on top.
		if(mMorePopupArea.bottom > screenArea.bottom) {
			this.mMainPopupArea.offsetTo(mMainPopupArea.left, anchor.centerY()  + (mMainPopupArea.height() + mMorePopupArea.height()) / 2 - this.mMainPopupArea.height());
			this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.top - this.mMorePopupArea.height());

			mPopupStyle.setVertical(16);
		} else {
			mPopupStyle.setVertical(8);
		}

		// Candidate top leaves room for both popups above the anchor centre; a value of zero or
		// less falls back to the screen top.
		int spaceValue = anchor.centerY() - (mMainPopupArea.height() + mMorePopupArea.height());

		if (spaceValue <= 0) { spaceValue = screenArea.top; }

		// An anchor left of the screen area is pinned near the left edge, and one past the right
		// edge is pinned near the right edge, using the vertical spacing as the margin; otherwise
		// the upward placement replaces everything above.
		if (anchor.left < screenArea.left) {

			this.mMainPopupArea.offsetTo(mPopupVerticalSpacing, spaceValue);
			this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.bottom);
		} else if(anchor.right > screenArea.right) {
			this.mMainPopupArea.offsetTo(screenArea.right - this.mMainPopupArea.width() - mPopupVerticalSpacing , spaceValue);
			this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.bottom);
		} else {
			initUpwardPopupLocation(anchor, screenArea);
		}
	}

	protected void initPopupCenterLocation(Rect anchor, Rect layoutRect) {

		//  draw 영역 위를 넘어설 경우 draw 영역바닦을 기준으로 보여줌
		if(anchor.bottom > layoutRect.bottom) {
			anchor.bottom = layoutRect.bottom;
		}

		// The main popup is centred on the anchor and the more popup is placed below it.
		mMainPopupArea.offsetTo(anchor.centerX() - (mMainPopupArea.width() >> 1), anchor.centerY() - (mMainPopupArea.height() >> 1));
		this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.bottom);
		mPopupStyle.setVertical(8);
	}

	protected Rect calcScreenArea(int left, int top) {

		// Right and bottom are the display size, not left plus width: a layout at (0,150) on a
		// 1080×2200 display gives (0,150,1080,2200).
		Point display = new Point();
		mActivity.getWindowManager().getDefaultDisplay().getSize(display);
		return new Rect(left, top, display.x, display.y);
	}

	private void showSubPopup(int inlineID) {

		hideSubPopup();
		mSubMenuDialog = mInlineButton.createSubPopup(inlineID, mMenuClickListener);

		if (mSubMenuDialog == null) {
			return;
		}

		// Only tablets get an explicit position; elsewhere the dialog keeps its default placement.
		if(DeviceUtil.isTablet(mActivity)) {
			onCalculateSubPopupPosition();
		}
		mSubMenuDialog.show();
	}

	private void onCalculateSubPopupPosition() {

		// Top-left gravity makes the x and y values offsets from the window's top-left, taken from
		// the main popup area.
		mSubMenuDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		Window window = mSubMenuDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.width = (int) DeviceUtil.convertDpToPixel(300);
		wlp.x = mMainPopupArea.left;
		wlp.y = mMainPopupArea.top;
	}

	protected void initObjectPopupLocation() {
		Rect anchor = mObjectProc.getActuallObjectRect();
		if (anchor == null) return;

		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(R.id.holder_layout_word_document_view);
		int[] pos = new int[2];
		layout.getLocationOnScreen(pos);
		Rect layoutRect = new Rect(pos[0], pos[1], pos[0] + layout.getWidth(), pos[1] + layout.getHeight());
		anchor.offset(layoutRect.left, layoutRect.top);
		Rect screenArea = calcScreenArea(layoutRect.left, layoutRect.top);

		// Placement is tried in order: below, above, left side, right side, then centred. Layout
		// 150..2000, anchor 200..1900, main height 150 and spacing 20 give 170 needed, but only
		// 100 below and 50 above, so a side is tried.
		int vertical = mMainPopupArea.height() + mPopupVerticalSpacing;
		int horizontal = Math.max(mMainPopupArea.width(), mMorePopupArea.width());

		if(layoutRect.bottom - anchor.bottom >= vertical) {
			initDownwardPopupLocation(anchor, screenArea, layoutRect);
		} else if(anchor.top - layoutRect.top >= vertical) {
			initUpwardPopupLocation(anchor, screenArea);
		} else if(anchor.left + mPopupHorizontalSpacing > horizontal) {
			mPopupStyle.setVertical(1);
			// Side placements put the popup's top at the layout's vertical centre, regardless of
			// the anchor's height.
			mMainPopupArea.offsetTo(anchor.left - horizontal + mPopupHorizontalSpacing, layoutRect.centerY());
			this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.bottom);
		} else if(layoutRect.right - anchor.right + mPopupHorizontalSpacing > horizontal) {
			mPopupStyle.setVertical(2);
			mMainPopupArea.offsetTo(anchor.right + mPopupHorizontalSpacing, layoutRect.centerY());
			this.mMorePopupArea.offsetTo(( this.mMainPopupArea.width() - this.mMorePopupArea.width() > 0 ) ? this.mMainPopupArea.right - this.mMorePopupArea.width() : this.mMainPopupArea.left, this.mMainPopupArea.bottom);
		} else {
			initPopupCenterLocation(anchor, layoutRect);
		}
	}

	protected View.OnClickListener mMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onMenuClick(v);
		}
	};

	protected void onMenuClick(View v) {
		mIsClicked = true;
		hide();

		// The view tag must hold a FunctionType ordinal; all popups are hidden before the action
		// runs.
		int tag = (int) v.getTag();
		FunctionType type = FunctionType.values()[tag];
		// Paste in the sheet editor first closes the sheet keypad.
		if(type == FunctionType.PASTE && mActivity instanceof UxSheetEditorActivity) {
			((UxSheetEditorActivity)mActivity).hideSheetKeypad();
		}
		mController.excute(type, mInlineButton.getInlineId());
	}

	protected View.OnClickListener mMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckableLinearLayout morelayout = null;

			// Only the checkable more button acts; other views are ignored.
			if(v instanceof CheckableLinearLayout) {
				morelayout = (CheckableLinearLayout)v;
			}

			if (morelayout == null) return;

			// The state before toggling decides the action, and toggling afterwards makes the next
			// click do the opposite.
			if (!morelayout.isChecked())
				showMorePopup();
			else
				hideMorePopup();

			morelayout.toggle();
		}
	};

	@Override
	public void onSurfaceChanged(boolean isSplit, int screenWidth, int screenHeight) {

		// Popups that are showing are recomputed and moved in place with update rather than
		// re-shown; the more popup uses the same above-or-below test as showMorePopup.
		if (isShow()) {
			onCalculatePosition();
			if (mMainPopup != null) {
				mMainPopup.update(mMainPopupArea.left, mMainPopupArea.top, mMainPopupArea.width(), mMainPopupArea.height());
			}

			if (mMorePopup != null) {
				// more 팝업 밑에 show()를 위한 공간 검사
				if(mMainPopupArea.bottom + mMorePopup.getHeight() > DeviceUtil.getScreenSize(CommonContext.getApplicationContext(), false).y) {
					// 위에 공간이 부족한 경우는 신경쓰지 않음
					mMorePopup.update(mMorePopupArea.left, mMainPopupArea.top - mMorePopup.getHeight(), mMorePopupArea.width(), mMorePopupArea.height());
				} else {
					mMorePopup.update(mMorePopupArea.left, mMainPopupArea.bottom, mMorePopupArea.width(), mMorePopupArea.height());
				}
			}
		}

		// The controller is told about the change even when no popup is showing.
		if(mController != null) {
			mController.onConfigurationChanged();
		}
	}

	/**
	 * Converts dp to pixels from the context's display metrics: 10 dp at density 2.0 gives 20 px.
	 */
	protected float dipToPx(Context context, float dip) {
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
	}

	/**
	 * Multi-selection limit that canShow compares with the handler's selected object count.
	 */
	private int getObjectSelectedLimitCount() {
		return 10;
	}

}
