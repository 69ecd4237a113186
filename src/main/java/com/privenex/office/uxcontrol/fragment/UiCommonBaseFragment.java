package com.privenex.office.uxcontrol.fragment;

import androidx.fragment.app.Fragment;

import com.privenex.akaribbon.rule.AbstractRibbonCommand;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.util.DeviceUtil;

/**
 * A panel that UiNavigationController shows: a popover on tablets, a bottom panel on phones. The
 * defaults suit a panel with a title and scrolling content; subclasses override what differs.
 */
public class UiCommonBaseFragment extends Fragment {
	private static UiCommonBaseFragment sShowingFragmentForPhone;

	private AbstractRibbonCommand mMenuCommand;

	public static UiCommonBaseFragment getShowingFragmentForPhone() {
		return sShowingFragmentForPhone;
	}

	public static void setShowingFragmentForPhone(UiCommonBaseFragment fragment) {
		sShowingFragmentForPhone = fragment;
	}

	/** The ribbon command that opened the panel; it is told when the panel shows and goes. */
	public void setMenuCommand(AbstractRibbonCommand command) {
		mMenuCommand = command;
	}

	public boolean doNotAddScrollView() {
		return false;
	}

	public boolean needRemoveTopBottomPadding() {
		return false;
	}

	public boolean needRemoveBottomPadding() {
		return false;
	}

	public boolean isInnerViewMeasureFinished() {
		return true;
	}

	public boolean needShowTitleAlways() {
		return false;
	}

	public boolean needBackFragmentHeightToZero() {
		return false;
	}

	public boolean isShowAsActivityOnPhoneUI() {
		return false;
	}

	public String getTitleString(UxOfficeBaseActivity activity) {
		return null;
	}

	public NavigationRightButtonStyle getNavigationRightButtonStyle() {
		return NavigationRightButtonStyle.NavigationRightButtonStyle_None;
	}

	public void onNavigationRightButtonClick() {
	}

	public void onDocumentObjectChangedToSameType() {
	}

	public void notifyResume() {
	}

	public int getPopupFragmentWidth() {
		return (int) DeviceUtil.convertDpToPixel(300);
	}

	public void onShow() {
		if (mMenuCommand != null)
			mMenuCommand.notifyChangeStatus(true);
	}

	public void onDismiss() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMenuCommand != null)
			mMenuCommand.notifyChangeStatus(false);
	}
}
