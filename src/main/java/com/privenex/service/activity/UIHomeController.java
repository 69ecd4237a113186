package com.privenex.service.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.IUIController;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.drive.PODrive;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.fragment.FmtHomeFolderChooser;
import com.privenex.service.mgr.FloatingMenuFilterManager;
import com.privenex.service.util.FileUtil;
import com.privenex.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen's controller: the file browser of the current storage, the right panel's
 * folder chooser and file info, and zip mode, which shows an opened zip file until Back leaves it.
 */
public class UIHomeController extends IUIController {

	private Toolbar mToolbar;
	private EStorageType mStorageBeforeZip;
	private FmFileItem mZipFile;

	public UIHomeController(AppCompatActivity activity, Toolbar toolbar, boolean restore, Bundle launchExtras) {
		super(activity);
		mToolbar = toolbar;
		MTPSyncManager.createDataBaseInstance(activity.getApplicationContext());
		EStorageType start = EStorageType.getLastAccessStorage();
		// a cloud account is listed while it is signed in and the network is up
		if (start != null && start.isCloudDriveType() && !(DeviceUtil.isNetworkEnable(activity)
				&& new CloudLoginManager(activity, null).checkAccount(start.toString(), start.getCloudAccount(), false)))
			start = null;
		if (start == null || !(start.isLocalStorageType() || start.isCloudDriveType() || start == EStorageType.Favorite || start == EStorageType.Recent)
				|| (start.isExtStorageType() && mHelper.getDrive(start).getCurrentPath().isEmpty()))
			start = EStorageType.SDCard;
		mStatus.setStorageType(start);
		createFloatingMenu();
		if (!restore) {
			FmtHomeFileBrowser browser = new FmtHomeFileBrowser();
			browser.OnRestoreActivitySavedInstanceState(launchExtras);
			FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fileBrowserContainer, browser, FmtHomeFileBrowser.TAG);
			transaction.commit();
		}
	}

	@Override
	protected void setupLayout() {
		super.setupLayout();
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				if (drawerView != mRightPanel && getFileBrowser() != null)
					getFileBrowser().onNavigatorOpened();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				if (drawerView == mRightPanel)
					closeRightPanel();
				else if (getFileBrowser() != null)
					getFileBrowser().onNavigatorClosed();
			}
		});
	}

	@Override
	protected void createFloatingMenu() {
		mMenuFilterManager = new FloatingMenuFilterManager(mActivity, this);
	}

	@Override
	public UIHomeStatus getUIStatus() {
		return mStatus;
	}

	@Override
	public Toolbar getToolbar() {
		return mToolbar;
	}

	@Override
	public boolean isRightPanelShow() {
		return mDrawerLayout.isDrawerOpen(mRightPanel);
	}

	@Override
	public boolean isNavigationShow() {
		return mDrawerLayout.isDrawerOpen(GravityCompat.START);
	}

	@Override
	public boolean isActionMode() {
		return getFileBrowser() != null && getFileBrowser().isActionMode();
	}

	@Override
	public boolean isTutorialShow() {
		return false;
	}

	@Override
	public boolean willTutorialShow() {
		return false;
	}

	@Override
	protected void showLoading() {
		if (getFileBrowser() != null)
			getFileBrowser().showLoading();
	}

	@Override
	protected void hideLoading() {
		if (getFileBrowser() != null)
			getFileBrowser().hideLoading();
	}

	@Override
	public UIControllerChannel onFragmentBinded(String tag, FmtPOCloudBase fragment) {
		mFragmentBinder.bindFragment(tag, fragment);
		if (tag.equals(FmtHomeFileBrowser.TAG))
			((FmtHomeFileBrowser) fragment).setFileUiListenerListener(this);
		else if (tag.equals(FmtHomeFolderChooser.TAG))
			((FmtHomeFolderChooser) fragment).setFmtHomeFolderChooserListener(this);
		else if (tag.equals(FmtFileInfo.TAG))
			((FmtFileInfo) fragment).setFmtFileInfoListener(this);
		return this;
	}

	@Override
	public void onFragmentUnbinded(String tag, FmtPOCloudBase fragment) {
		mFragmentBinder.unbindFragment(tag, fragment);
		FmFileItem fileItem = mStatus.getReturnToFileInfoItem();
		if (tag.equals(FmtHomeFolderChooser.TAG) && fileItem != null && !mActivity.isFinishing()) {
			mStatus.setReturnToFileInfoItem(null);
			openFileInfo(fileItem);
		}
	}

	@Override
	public void refreshCurrentStorage(boolean isRefresh) {
		PODrive drive = mHelper.getDrive(mStatus.getStorageType());
		int result = drive.requestFileList(null);
		if (result == 0) {
			sendFileList(drive, drive.getFileList());
		} else {
			hideLoading();
			errorResult(result);
		}
	}

	@Override
	public void onSwipeRefresh() {
		refreshCurrentStorage(true);
	}

	@Override
	public void refreshListAdapter() {
		if (getFileBrowser() != null)
			getFileBrowser().refreshFileAdapter();
	}

	@Override
	protected void updateListItemAtIndex(int index) {
		if (getFileBrowser() != null)
			getFileBrowser().updateListItemAtIndex(index);
	}

	/**
	 * Shows the list of the current storage; a list from the zip drive switches to zip mode.
	 */
	@Override
	public void sendFileList(PODrive drive, ArrayList<FmFileItem> fileList) {
		if (drive.getStorageType() == EStorageType.Zip && mStatus.getStorageType() != EStorageType.Zip) {
			mStorageBeforeZip = mStatus.getStorageType();
			mStatus.setStorageType(EStorageType.Zip);
		}
		if (drive.getStorageType() != mStatus.getStorageType() || getFileBrowser() == null)
			return;
		getFileBrowser().updateFileList(fileList, FileUtil.getHeaderSections(fileList, drive.getStorageType(), true));
		getFileBrowser().setZipMode(drive.getStorageType() == EStorageType.Zip);
		updateToolbar();
	}

	@Override
	public void onChooserFolderCreated(String folderName) {
		PODrive drive = mHelper.getDrive(mStatus.getTargetStorageType());
		FmFileItem folder = FmFileUtil.makeFileItem(new File(drive.getCurrentPath(), folderName));
		if (folder != null)
			onClickFolderChooserItem(folder);
	}

	@Override
	public void onCurrentStorageChanged(UIHomeStatus status) {
		if (status.getStorageType() != EStorageType.Zip)
			EStorageType.setLastAccessStorage(status.getStorageType());
	}

	@Override
	public void onClickFileItem(FmFileItem item) {
		if (item.m_nExtType == FmFileDefine.FT_ZIP && mStatus.getStorageType() != EStorageType.Zip)
			mZipFile = item;
		super.onClickFileItem(item);
	}

	@Override
	protected void openFileInfo(FmFileItem selectItem) {
		super.openFileInfo(selectItem);
		mHelper.getDrive(mStatus.getStorageType()).requestFileProperty(selectItem);
	}

	/**
	 * The toolbar shows the zip file or the folder being listed, and the storage at its top.
	 */
	@Override
	public void updateToolbar() {
		FmFileItem folder = mStatus.getCurrentStorage();
		// through the action bar, so the activity's label doesn't replace it when home has started
		ActionBar bar = mActivity.getSupportActionBar();
		if (mStatus.getStorageType() == EStorageType.Zip && mZipFile != null)
			bar.setTitle(mZipFile.getFullFileName());
		else if (folder != null && mHelper.getDrive(mStatus.getStorageType()).getParentPath() != null)
			bar.setTitle(folder.getFullFileName());
		else
			bar.setTitle(mStatus.getStorageType().getResId());
		mActivity.invalidateOptionsMenu();
	}

	public void onClickZipExtract() {
		if (mZipFile != null)
			onClickCmd(mZipFile, EFileCommand.ZIPEXTRACT);
	}

	/**
	 * Back closes the right panel, then goes up a folder, then leaves zip mode; false at the
	 * storage's top.
	 */
	public boolean onBackPressed() {
		if (isRightPanelShow() || getCurrentRightPanelFragment() != null) {
			closeRightPanel();
			return true;
		}
		if (getFileBrowser() != null && getFileBrowser().onBackPressed())
			return true;
		PODrive drive = mHelper.getDrive(mStatus.getStorageType());
		if (mStatus.getStorageType() == EStorageType.Zip) {
			if (!"/".equals(drive.getCurrentPath())) {
				FmFileItem up = new FmFileItem();
				up.m_bIsFolder = true;
				up.m_nExtType = FmFileDefine.FT_UPFOLDER;
				up.m_strPath = drive.getCurrentPath();
				drive.requestExcute(mActivity, up);
			} else {
				mHelper.removeDrive(drive);
				mStatus.setStorageType(mStorageBeforeZip);
				refreshCurrentStorage(false);
			}
			return true;
		}
		String parent = drive.getParentPath();
		if (parent == null)
			return false;
		if (drive.requestFileList(parent) == 0)
			sendFileList(drive, drive.getFileList());
		return true;
	}

	public void onFinished() {
		FmFileDomain.instance().releaseOperator(FmOperationMode.Zip);
		MTPSyncManager.releaseDataBaseInstance();
	}
}
