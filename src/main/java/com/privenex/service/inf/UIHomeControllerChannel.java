/*
 * Declares what the home screen's owner exposes to its parts. This covers UI status and toolbar
 * access, queries on panels, navigation, action mode and tutorials, and commands for toolbar
 * updates, file execution, share info, folder choosing, storage refresh and queued dialogs.
 */
package com.privenex.service.inf;

import androidx.appcompat.widget.Toolbar;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.service.data.UIHomeStatus;

/**
 * Controller -> Activity -> Fragment 으로 전달되는 Callback 채널
 */
public interface UIHomeControllerChannel {

	/**
	 * getUIStatus and getToolbar are the only members that return objects. The rest are void
	 * commands or boolean queries.
	 */
	public UIHomeStatus getUIStatus();
    public Toolbar getToolbar();

    public void onFloatingMenu();
    public void closeRightPanel();
    public boolean isRightPanelShow();
    public boolean isNavigationShow();
    public boolean isActionMode();
    public void updateToolbar();
    public void excuteFileItem(Object com, FmFileItem selectItem);
    public void getShareInfoProperty(FmFileItem selectItem);   // 공유정보 대화상자 Show
    public void makeFolderChooserList(EStorageType type);
    public void refreshCurrentStorage(boolean isBackKey);
    public void onActionModeAttached(); // 액션모드 시작될때 호출
    public void onActionModeDetached();
    public boolean isTutorialShow();
    public boolean willTutorialShow();
    public void showQueuedDialogs();
}
