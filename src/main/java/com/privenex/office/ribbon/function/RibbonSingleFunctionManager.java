/*
 * Runs ribbon commands for the document viewer and editor, and reports each command's state back
 * to the ribbon. execute handles read and edit mode switching, fit-page and fit-width zoom, pen
 * modes, pen visibility, find and orientation lock. isEnable, isChecked, isVisible and
 * shouldBeHidden read state from the core engine and the activity, so button checks follow the
 * engine's current pen mode. Pen buttons all go through setPenMode, which gates some pens behind a
 * premium check, switches to the free-draw gesture detector and applies pen data. Pressing the
 * active pen again turns it off and ends in finishPenMode, which restores the viewer or editor
 * detector.
 */
package com.privenex.office.ribbon.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.privenex.akaribbon.rule.AbstractRibbonCommand;
import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.akaribbon.rule.RibbonHidableCommand;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.uxcontrol.fragment.UiPremiumFrameLayout.PremiumFrameLayoutMessageType;
import com.privenex.office.uxcontrol.uicontrol.common.pendrawing.UiPenDrawingData;
import com.privenex.office.uxcontrol.uicontrol.common.pendrawing.UiPenDrawingSettingDialog;
import com.privenex.office.word.UxWordEditBaseActivity;

public class RibbonSingleFunctionManager extends AbstractRibbonCommand implements RibbonHidableCommand {

	protected Context mContext;
	/**
	 * Set only when the context is a UxDocViewerBase. execute, getTitle and showPenSetting use it
	 * directly, so they require such a context.
	 */
	protected UxDocViewerBase mViewerActivity;
	protected CoCoreFunctionInterface mCoreInterface;

	public RibbonSingleFunctionManager(Context context) {
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mContext = context;

		if(mContext instanceof UxDocViewerBase)
			mViewerActivity = (UxDocViewerBase)mContext;
	}

	public final Context getContext() {
		return mContext;
	}


	@Override
	public RibbonCommandCategory getCommandCategory(RibbonCommandEvent event) {
		return RibbonCommandCategory.FUNCTION;
	}

	@Override
	public boolean execute(RibbonCommandCategory category,RibbonCommandEvent event, Object... objects) {

		// crop 중 이라면 crop 취소 시킨다.
		if(mCoreInterface.getIsCropMode()) {
			// A running crop is cancelled for every command, even one that then returns false
			// below.
			mCoreInterface.cancelApplyCrop();
		}

		// 현재 Editor ViewMode 변경중이면...
		if(mViewerActivity.getRibbonProvider().getDuringModeChange()) {
			// While the view mode is changing, no command runs, and false tells the ribbon the
			// command was not handled.
			return false;
		}

		// 펜모드 값: 0 없음, 1 잉크, 2 연필, 5 형광펜, 8 직선, 9 올가미, 10 지우개
		switch (event) {
		case VIEW_READ_MODE : {
			((UxDocEditorBase)mContext).changeEditViewMode(1);	// 읽기 모드
		}
			break;
		case VIEW_ONE_PAGE : {			// 단일페이지
			mCoreInterface.fitPageMode();
			mViewerActivity.showZoomRate();
		}
			break;
		case VIEW_PAGE_WIDTH : {		// 페이지 폭 맞춤
			mCoreInterface.fitWidthMode();
			mViewerActivity.showZoomRate();
		}
			break;
		// Selecting the pen that is already active toggles it off inside setPenMode.
		case PEN_INKMODE_PENCLE 	: setPenMode(2);										break;
		case PEN_INKMODE_INK 		: setPenMode(1);										break;
		case PEN_INKMODE_HIGHLIGHTER : setPenMode(5);									break;
		case PEN_INKMODE_RULER 	 	: setPenMode(8);								break;
		case PEN_INKMODE_ERASER 	: setPenMode(10);										break;
		case PEN_INKMODE_CLEAR_ALL	: mCoreInterface.removeAllViewerDrawing();									break;
		case PEN_SHOW_HIDE			: {
			// Inverts visibility: visible drawings get 0 to hide them, hidden ones get 1 to show
			// them.
			mCoreInterface.setInfraPenShow(mCoreInterface.isViewerDrawingShow() ? 0 : 1, 0);
			// Once drawings are hidden, setPenMode(0) reaches finishPenMode, so drawing input ends
			// along with the ink display.
			if (!mCoreInterface.isViewerDrawingShow()) setPenMode(0);
		} break;
		case PEN_INKMODE_LASSO		: setPenMode(9);										break;
		case PEN_SETTING			: showPenSetting();										break;
		case VIEWMODE_EDIT_MODE 	: ((UxDocEditorBase)mContext).changeEditViewMode(0); 			break;	// 편집 모드
		case TEXT_FIND				: if(mContext instanceof UxDocViewerBase) { ((UxDocViewerBase)mContext).startFindMode(); }	 		break;
		case SCREEN_ORIENTATION		: {
			int orientaion = mViewerActivity.getRequestedOrientation();
			// Toggles between unspecified and locked; any other requested orientation, such as a
			// fixed landscape, also goes to unspecified.
			if(orientaion == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				mViewerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			else
				mViewerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		break;
		// Unhandled events return false so the caller can try elsewhere.
		default: return false;
		}
		return true;
	}

	@Override
	public boolean isEnable(RibbonCommandEvent event) {
		switch (event) {
			//  모바일 레이아웃 시, 줌버튼 비활성화
			case VIEW_ONE_PAGE: {
				// In mobile view the one-page button is disabled; otherwise the value comes from
				// the ribbon provider below.
				if(mContext instanceof UxWordEditBaseActivity) {
					if(((UxWordEditBaseActivity)mContext).isMobileViewMode()) {
						return false;
					}
				}
			} break;

			case VIEWMODE_EDIT_MODE: {
				// Edit mode is enabled purely by read-only state and skips the provider's value.
				return !((UxDocEditorBase)mContext).isReadOnly();
			}

			default: break;
		}

		// ReadOnly 등에 따라서 Activity에 설정된 활성 값에 따라서
		if(mContext instanceof UxDocViewerBase) {
			// Contexts that are not a UxDocViewerBase fall through to true.
			return ((UxDocViewerBase)mContext).getRibbonProvider().getRibbonCommandActValue(event);
		}
		return true;
	}

	@Override
	public boolean isChecked(RibbonCommandEvent event) {
	    // Unlisted events always report unchecked.
	    boolean isChecked = false;
	    switch (event) {
	        // Uses the same pen numbers that execute passes to setPenMode, so the checked button
	        // follows the engine's current mode.
	        case PEN_INKMODE_PENCLE         : isChecked = (mCoreInterface.getPenMode() == 2);      break;
	        case PEN_INKMODE_INK            : isChecked = (mCoreInterface.getPenMode() == 1);      break;
	        case PEN_INKMODE_HIGHLIGHTER    : isChecked = (mCoreInterface.getPenMode() == 5); break;
	        case PEN_INKMODE_RULER          : isChecked = (mCoreInterface.getPenMode() == 8); break;
	        case PEN_INKMODE_ERASER         : isChecked = (mCoreInterface.getPenMode() == 10);            break;
	        case PEN_SHOW_HIDE				: isChecked = mCoreInterface.isViewerDrawingShow();							break;
	        case PEN_INKMODE_LASSO	        : isChecked = (mCoreInterface.getPenMode() == 9);           break;
	        // The orientation button reads as checked only while the request is
	        // SCREEN_ORIENTATION_LOCKED, matching what execute sets.
	        case SCREEN_ORIENTATION			: isChecked = (mViewerActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LOCKED);	break;
	    }
	    return isChecked;
	}

	@Override
	public int isVisible(RibbonCommandEvent event) {
		// Fit-width and the zoom panel are mutually exclusive: mobile view shows the zoom panel
		// only, any other view shows fit-width only.
		switch(event) {
			// 모바일 레이아웃 시, Fit Width 버튼 gone
			case VIEW_PAGE_WIDTH: {
				if(mContext instanceof UxWordEditBaseActivity) {
					if(((UxWordEditBaseActivity)mContext).isMobileViewMode()) {
						return View.GONE;
					}
				}
				return View.VISIBLE;
			}
			// 모바일 레이아웃 시, Zoom 버튼 visible
			case ZOOM_PANEL: {
				if(mContext instanceof UxWordEditBaseActivity) {
					if(((UxWordEditBaseActivity)mContext).isMobileViewMode()) {
						return View.VISIBLE;
					}
				}
				return View.GONE;
			}
		}
	    return View.VISIBLE;
	}

	@Override
	public boolean shouldBeHidden(RibbonCommandEvent event) {
		switch(event) {
			// 모바일 레이아웃 시, Fit Width 버튼 Gone 적용
			case VIEW_PAGE_WIDTH : {
				if (mContext instanceof UxWordEditBaseActivity) {
					return ((UxWordEditBaseActivity) mContext).isMobileViewMode();
				}
			}
			// 모바일 레이아웃이 아닐 시, 줌 버튼 Gone 적용
			case ZOOM_PANEL : {
				if(mContext instanceof UxWordEditBaseActivity) {
					return !((UxWordEditBaseActivity)mContext).isMobileViewMode();
				}
			} break;
			default: break;
		}
		return false;
	}

	@Override
	public String getTitle(RibbonCommandEvent event) {
		// The label resource comes from the provider's item for this event; the description reuses
		// it.
		return mContext.getString(mViewerActivity.getRibbonProvider().getCommandItem(event).getLabelResId());
	}

	@Override
	public String getDescription(RibbonCommandEvent event) {
		return getTitle(event);
	}

	public void finishPenMode() {
			// Reads the activity's detector and acts only if it is free-draw: it clears the pen
			// mode and draw view mode, then picks the Viewer or Editor detector from isViewerMode.
			UxGestureDetector detector =((UxDocViewerBase)mContext).getGestureDetector();
			if(detector != null && detector instanceof UxFreeDrawGestureDetector) {
				((UxFreeDrawGestureDetector)detector).setPenMode(0);
				mCoreInterface.setPenDrawViewMode(0);
				if(((UxDocEditorBase)mContext).isViewerMode()) {
					((UxDocEditorBase)mContext).setGestureDetector(UxDocViewerBase.GestureStatus.Viewer);
				} else {
					((UxDocEditorBase)mContext).setGestureDetector(UxDocViewerBase.GestureStatus.Editor);
				}
			}
	}

	/**
	 * 펜모드를 설정한다. 펜 상태 연속일 경우 해제를 해준다.
	 */
	protected void setPenMode(int penMode) {
		UiPenDrawingData.PenData pData = null;		// Pen Data

		PremiumFrameLayoutMessageType msgType = null;
		// Only ink (1), highlighter (5) and ruler (8) have a premium message; pencil, eraser,
		// lasso and 0 pass the gate.
		switch(penMode) {
		case 1: 			msgType = PremiumFrameLayoutMessageType.Pen_Ink					; break;	// PEN_INKMODE_INK
		case 5: 	msgType = PremiumFrameLayoutMessageType.Pen_highlight			; break;
		case 8: 	msgType = PremiumFrameLayoutMessageType.Pen_Linear				; break;
		}

		// 프리미엄 사용자가 아니면 프리미엄 안내 다이얼로그를 띄우고 종료한다
		if(!((UxDocEditorBase)mContext).isPremiumUserOrLGplan()  && msgType != null) {
			((UxDocViewerBase)mContext).showPremiumDialog(msgType);
			// Returns before the detector or engine is touched, so the previous pen state stays as
			// it was.
			return;
		}

		// Free-draw is installed for every call, including penMode 0, so finishPenMode below finds
		// a free-draw detector to reset.
		if(!(((UxDocViewerBase)mContext).getGestureDetector() instanceof UxFreeDrawGestureDetector)) {
			((UxDocEditorBase)mContext).setGestureDetector(UxDocViewerBase.GestureStatus.FreeDraw);
		}

		// NONE 이 아닌 모든 펜모드에서 펜보기 상태로 지정한다.
		if(penMode != 0) {
			// Drawings are made visible and draw view mode set before the toggle check, so this
			// also happens when the mode is about to be released.
			if(!mCoreInterface.isViewerDrawingShow()) {
				mCoreInterface.setInfraPenShow(1, 0);
			}
			mCoreInterface.setPenDrawViewMode(1);
		}

		// 펜모드 초기화 여부를 체크한다(펜 형태에서 같은 종류의 펜을 입력시 모드 변경.)
		if(checkReleasePenMode(penMode)) {
			// Example: with ink active (engine mode 1), pressing ink again gives 0 here, which
			// skips pen data and ends in finishPenMode.
			penMode = 0;
		}

		// 해당 Pen데이타로 펜설정 변경.
		switch(penMode) {
		case 2:
		case 1:
		case 8:
		case 5:

			pData = UiPenDrawingData.getPenData(mContext, penMode);
			if (pData == null) {
				// With no data stored yet, defaults are initialised and the lookup is tried once
				// more.
				UiPenDrawingData.init(mContext);
				pData = UiPenDrawingData.getPenData(mContext, penMode);
			}
			break;
		}

		if(pData != null) {
			int size = pData.penSize;
			// Ink and highlighter use three fifths of the stored size with integer division: 10
			// gives 6, 7 gives 4.
			if(penMode == 1 || penMode == 5)
				size = (int)((size * 3) / 5);

			mCoreInterface.setPenSize(size);
			mCoreInterface.setSlideShowPenColor(pData.penColor);
			mCoreInterface.setSlideShowOpacity(100);
		}

		// Every mode except lasso (9) clears the selection; lasso keeps it.
		if (penMode != 9) {
			mCoreInterface.releaseAllSelectedObject();
		}

		// The surface view's detector receives the final mode, which is 0 after a toggle.
		UxGestureDetector detector = ((UxDocViewerBase) mContext).getSurfaceView().getGestureDetector();
		if (detector != null && detector instanceof UxFreeDrawGestureDetector) {
			((UxFreeDrawGestureDetector) detector).setPenMode(penMode);
		}

		if ( penMode ==  0) {
			// 모드 종료시 처리 루틴으로 진입시킨다.
			finishPenMode();
		}
	}

	/**
	 * GestureDetector의 펜모드가 해당 펜모드와 같은지 체크한다.
	 * @param penMode 비교할 펜모드
	 * @return true : 같은 펜모드, false : 다른 펜모드
	 */
	private boolean hasPenMode (int penMode) {
		// Unlike checkReleasePenMode, this reads the detector and not the engine; without a
		// free-draw detector it returns false even for 0.
		UxGestureDetector detector =((UxDocViewerBase)mContext).getSurfaceView().getGestureDetector();
		if(detector != null && detector instanceof UxFreeDrawGestureDetector) {
			return ((UxFreeDrawGestureDetector)detector).getPenMode() == penMode;
		}
		return false;
	}

	/**
	 * 설정값을 저장한다.
	 */
	protected void saveSharedPreferences(String key,boolean val) {
		SharedPreferences sShared = getContext().getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sShared.edit();
		edit.putBoolean(key, val);
		// commit writes the value before returning; its success flag is not used here.
		edit.commit();
	}

	/**
	 * 현재 펜모드와 설정할 펜모드가 같은지 체크한다.
	 * @param type	설정할 펜 타입
	 * @return true:현재 펜모드와 같을때, false:다를때
	 */
	protected boolean checkReleasePenMode(int type) {
		// Compares against the engine's mode, which is what decides the toggle in setPenMode.
		return mCoreInterface.getPenMode() == type;
	}

	public void releasePenMode() {
		// Changes only the engine's mode; unlike setPenMode(0), the gesture detector is left as it
		// is.
		mCoreInterface.setPenMode(0, true);
	}

	/** Opens the settings of the drawing pen in use, or of the pencil while none is. */
	public void showPenSetting() {
		int mode = mCoreInterface.getPenMode();
		if (mode != 1 && mode != 5 && mode != 8)
			mode = 2;
		new UiPenDrawingSettingDialog(mViewerActivity, mViewerActivity.getSurfaceView(), com.privenex.office.reader.team.R.id.UiCoreView,
				com.privenex.util.EditorUtil.dipToPixel(mContext, 320), mode).show();
	}
}
