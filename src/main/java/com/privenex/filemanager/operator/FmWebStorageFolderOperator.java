package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmOperationMode;

/**
 * The folder chooser of the current cloud account: lists as the cloud operator does and reports
 * each refresh as event 1 on the main thread.
 */
public class FmWebStorageFolderOperator extends FmWebStorageOperator {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public FmWebStorageFolderOperator(Context context) {
		super(context);
		mFileListData.mOperationMode = FmOperationMode.WebStorageFolder;
	}

	@Override
	public void initializePath() {
		mFileListData.setCurrentPath("/");
	}

	@Override
	public int refresh() {
		int ret = super.refresh();
		mHandler.post(() -> sendOperationEvent(ret == 0 ? 1 : 2097171, ret, null));
		return ret;
	}

	/** A cloud folder is known to exist once it has been listed: the one shown. */
	@Override
	public boolean isExist(String path, boolean isFolder) {
		return isFolder && path != null && path.equals(getCurrentPath());
	}

	@Override
	public int makeNewFolder(String path, String name) {
		return createFolder(path, name) == 0 ? makeFileList(path) : 1;
	}
}
