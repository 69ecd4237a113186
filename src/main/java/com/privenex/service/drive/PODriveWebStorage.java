/*
 * Lists, downloads, creates folders in and removes the files of the cloud account that is current
 * in FmWebStorageAccount, through the WebStorage operator that operator() fetches from
 * FmFileDomain. Results go to the helper's callback: the current folder after each successful
 * listing, the sorted list on refresh and folder entry, and operator events through onEvent. The
 * drive remembers which account it last listed, so that switching accounts restarts at the root.
 */
package com.privenex.service.drive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privenex.CommonContext;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.filemanager.operator.FmFileExecutor;
import com.privenex.filemanager.operator.FmWebStorageOperator;
import com.privenex.service.util.FileUtil;
import com.privenex.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * A cloud storage: the current cloud account's files through the WebStorage operator. It needs
 * the network (12 offline); a file is downloaded (20, then 13) before it opens from its local
 * copy, again when the cloud's copy is newer by a second or more. Rename, copy and move are not
 * supported here (8).
 */
public class PODriveWebStorage extends PODrive {
	/**
	 * Kept next to the helper given to super so that results can reach the controller's callback.
	 */
	private final PODriveHelper mWebHelper;
	/**
	 * Bound to the main looper, so that onEvent can hand the operator's worker events to the UI
	 * thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * "serviceType/id" of the account last listed with result 0; null until then, so the first
	 * request of a drive always lists "/".
	 */
	private String mAccountKey;

	PODriveWebStorage(EStorageType type, PODriveHelper helper) {
		super(type, helper);
		mWebHelper = helper;
	}

	/**
	 * Sets this drive as listener on every fetch, so that events from any operation started here
	 * arrive in onEvent.
	 */
	private FmWebStorageOperator operator() {
		FmWebStorageOperator operator = (FmWebStorageOperator) FmFileDomain.instance().createOperator(CommonContext.getApplicationContext(), FmOperationMode.WebStorage);
		operator.setEventListener(this);
		return operator;
	}

	@Override
	public String getCurrentPath() {
		return operator().getCurrentPath();
	}

	@Override
	public ArrayList<FmFileItem> getFileList() {
		// Sorts a copy by the storage type's sort order, leaving the operator's own list in its
		// order.
		ArrayList<FmFileItem> list = new ArrayList<>(operator().getFileList());
		FileUtil.sortFileList(list, getStorageType().getCurrentSortType());
		return list;
	}

	/**
	 * Another account starts at its root.
	 */
	@Override
	public int requestFileList(String path) {
		if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()))
			return 12;
		String key = FmWebStorageAccount.m_nCurrentServiceType + "/" + FmWebStorageAccount.m_strCurrentID;
		if (!key.equals(mAccountKey))
			path = "/";
		// A null path re-lists the current path. The key is stored only after result 0, so a
		// failed first listing of a new account starts at "/" again next time.
		int result = operator().makeFileList(path != null ? path : getCurrentPath());
		if (result != 0)
			return result;
		mAccountKey = key;
		FmFileItem folder = new FmFileItem();
		folder.m_bIsFolder = true;
		String current = getCurrentPath();
		// The root shows the account ID. "/Docs/Reports" is named "Reports" with parent "/Docs".
		folder.setName(current.equals("/") ? FmWebStorageAccount.m_strCurrentID : new File(current).getName(), new File(current).getParent());
		mWebHelper.getCallback().sendCurrentFolder(this, folder, false);
		return 0;
	}

	@Override
	public void refresh() {
		if (requestFileList(null) == 0)
			mWebHelper.getCallback().sendFileList(this, getFileList());
	}

	@Override
	public String getParentPath() {
		String current = getCurrentPath();
		// "/Docs" gives "/", and the root gives null.
		return current.equals("/") ? null : new File(current).getParent();
	}

	@Override
	public int requestExcute(Activity activity, FmFileItem item) {
		if (item.isFolder()) {
			int result = requestFileList(item.getAbsolutePath());
			if (result == 0)
				mWebHelper.getCallback().sendFileList(this, getFileList());
			return result;
		}
		File local = new File(FmWebStorageOperator.getLocalPath(item));
		// Compares whole seconds. A local 10 999 ms against a cloud 11 000 ms gives 10 < 11, so 20
		// (download first). A local 11 500 against 11 900 gives 11 = 11, so the local copy opens.
		if (!local.exists() || local.lastModified() / 1000 < item.m_nUpdateTime / 1000)
			return 20;
		// Opens the local copy but passes the cloud path, service name and account, so the
		// executor knows where the file came from.
		return new FmFileExecutor.Builder(activity, local.getAbsolutePath(), item.m_nExtType)
				.setRealPath(item.getPath()).setServiceName(FmWebStorageAccount.getWebStorageNameByServiceType(item.serviceType))
				.setAccountID(item.m_strAccountId).create().excute();
	}

	@Override
	public int requestDownload(ArrayList<FmFileItem> files, String path) {
		if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()))
			return 12;
		operator().download(files);
		// Returns at once without the download's result; progress and completion come later
		// through onEvent.
		return 13;
	}

	@Override
	public int requestCreateFolder(String path, String name) {
		// The name check comes first, so a bad name gives 26 even offline.
		if (isBadName(name))
			return 26;
		if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()))
			return 12;
		int result = operator().createFolder(path, name);
		if (result == 0)
			refresh();
		return result;
	}

	@Override
	public int requestFileRemove(ArrayList<FmFileItem> files) {
		if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()))
			return 12;
		int result = operator().delete(files);
		// Favorites entries are dropped only for a successful delete; the refresh that follows
		// runs either way.
		if (result == 0)
			new PoFavoriteDBManager(CommonContext.getApplicationContext()).deleteItems(files);
		refresh();
		return result;
	}

	@Override
	public int requestFileRename(FmFileItem item, String name) {
		return 8;
	}

	@Override
	public int requestCopyFile(EStorageType targetType, ArrayList<FmFileItem> files, String destPath) {
		return 8;
	}

	@Override
	public int requestMoveFile(ArrayList<FmFileItem> files, String destPath) {
		return 8;
	}

	@Override
	public void requestFileProperty(FmFileItem item) {
		// Reported at once from the item itself, without walking a folder: a file counts as one
		// file, a folder as none.
		mWebHelper.getCallback().sendFileProperty(0, item.isFolder() ? 0 : 1, item.m_nSize, true);
	}

	@Override
	public void requestCancelAction() {
		operator().cancelAction();
	}

	/**
	 * The operator's download events, from its worker, to the controller on the main thread.
	 */
	@Override
	public void onEvent(FmOperationMode mode, int cmd, int result, Object data) {
		mMainHandler.post(() -> {
			PODriveHelper.PODriveHelperCallback callback = mWebHelper.getCallback();
			if (cmd == FmWebStorageOperator.EV_DOWNLOAD_PROGRESS)
				callback.sendDownloadProgress(this, null, (Long) data);
			else if (cmd == FmWebStorageOperator.EV_DOWNLOAD_DONE)
				callback.sendDriveMsg(this, 1012, data);
			else if (cmd == FmWebStorageOperator.EV_CANCELLED)
				callback.sendDriveMsg(this, 1013, null);
			else
				callback.sendDriveMsg(this, -1, cmd);
		});
	}

	@Override
	public void release() {
		// Cancels whatever the operator is running when the helper drops this drive.
		operator().cancelAction();
	}
}
