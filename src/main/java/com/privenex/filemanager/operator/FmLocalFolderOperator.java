/*
 * Lists a device folder for choosing a destination. makeFileList reads the directory, resets the
 * adapter and current path, and adds a ".." entry away from the root. refresh, onSelect and
 * makeNewFolder all rebuild the list through it. Events are posted to a main-looper Handler, so
 * listeners run on the UI thread, and release() drops any events not yet delivered.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The folder chooser of a device storage: the folders and files of the current folder, with ".."
 * above the root's children. refresh() sends event 1 on the main thread.
 */
public class FmLocalFolderOperator extends FmFileOperator {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public FmLocalFolderOperator(Context context) {
		super(context);
		mFileListData = new FmFileListData();
		mFileListData.mOperationMode = FmOperationMode.LocalStorageFolder;
		setRootPath(FmFileDefine.ROOT_FILE_MANAGER_PATH);
	}

	@Override
	protected FmStorageType getStorageFileType() {
		return FmStorageType.LOCAL;
	}

	@Override
	public int makeFileList(String path) {
		// A null path, a missing folder or an unreadable one makes listFiles return null, so the
		// method returns 1 and leaves the old list and current path in place.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null)
			return 1;
		clearFileList();
		mFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(path));
		// The paths are compared as File objects, so a trailing separator makes no difference:
		// "/root/" equals "/root". Only a folder other than the root gets the ".." entry.
		if (!new File(path).equals(new File(m_strRootPath))) {
			FmFileItem up = new FmFileItem();
			up.m_bIsFolder = true;
			up.m_strName = "..";
			up.m_nExtType = FmFileDefine.FT_UPFOLDER;
			mFileListData.m_oFileAdapter.addList(up);
		}
		// Folders sort first because false orders before true, then entries sort by lower-cased
		// name. For example, folder "b", folder "A" and file "a.txt" come out as A, b, a.txt.
		Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase()));
		for (File file : files)
			if (!file.isHidden())
				mFileListData.m_oFileAdapter.addList(FmFileUtil.makeFileItem(file));
		return 0;
	}

	@Override
	public int refresh() {
		int ret = makeFileList(getCurrentPath());
		// The result is captured and the event is posted, so it fires on the main thread even when
		// refresh runs elsewhere. The caller gets the same code at once.
		mHandler.post(() -> sendOperationEvent(1, ret, null));
		return ret;
	}

	@Override
	public int updateFileList() {
		return refresh();
	}

	@Override
	public void release() {
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public int onSelect(FmFileItem item) {
		String path = mFileListData.getSubFolderPath(item);
		// When getSubFolderPath gives null, the current folder is listed again.
		return makeFileList(path != null ? path : getCurrentPath());
	}

	@Override
	public int makeNewFolder(String path, String name) {
		// On success the parent folder is listed again and its code returned, with no event. On
		// failure, event 2097171 and then a refresh event with result 1 are posted, in that order.
		if (new File(path, name).mkdir())
			return makeFileList(path);
		mHandler.post(() -> {
			sendOperationEvent(2097171, 1, null);
			sendOperationEvent(1, 1, null);
		});
		return 1;
	}
}
