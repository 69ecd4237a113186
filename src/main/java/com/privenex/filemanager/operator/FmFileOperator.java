/*
 * Base for the storage-specific operators. Each subclass creates mFileListData and sets its
 * operation mode, and the shared methods here read the adapter, current path and mode from it.
 * Results go out through sendOperationEvent, which tags every event with the list's operation mode
 * before passing it to the listener. The zip, transfer, cancel and new-folder methods here return
 * failure or do nothing, so an operator supports those actions only where a subclass overrides
 * them.
 */
package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;

import java.util.ArrayList;

/**
 * Works on one kind of storage and reports results to its IEventListener. Return values: 0 done,
 * 1 failed, 18 the result follows as an event.
 */
public abstract class FmFileOperator {

	public interface IEventListener {
		void onEvent(FmOperationMode mode, int cmd, int result, Object data);
	}

	protected Context m_oContext;
	/**
	 * Set by each subclass constructor. Nearly every method below dereferences it, so it must
	 * exist before any of them runs.
	 */
	protected FmFileListData mFileListData;
	/**
	 * The folder that initializePath() returns to. It is kept apart from the current path, which
	 * changes as the user navigates.
	 */
	protected String m_strRootPath;
	protected IEventListener mOperationEventListener;

	public FmFileOperator(Context context) {
		m_oContext = context;
	}

	public void setEventListener(IEventListener listener) {
		mOperationEventListener = listener;
	}

	public ArrayList<FmFileItem> getFileList() {
		return mFileListData.m_oFileAdapter.getList();
	}

	public String getCurrentPath() {
		return mFileListData.getCurrentPath();
	}

	protected void sendOperationEvent(int cmd, int result, Object data) {
		// Events are dropped while no listener is set.
		if (mOperationEventListener != null)
			mOperationEventListener.onEvent(mFileListData.mOperationMode, cmd, result, data);
	}

	public void clearFileList() {
		mFileListData.m_oFileAdapter.clearList();
	}

	protected abstract FmStorageType getStorageFileType();

	public abstract int refresh();

	public abstract void release();

	public abstract int onSelect(FmFileItem item);

	public abstract int makeFileList(String path);

	public abstract int updateFileList();

	public int excuteZipPreview(String zipPath) {
		return 1;
	}

	public int excuteZipFilePassword(String password) {
		return 1;
	}

	public boolean excuteZipEncodingChange(int encoding) {
		return false;
	}

	public int excuteZipExtract(String destPath) {
		return 1;
	}

	public boolean cancelAction() {
		return false;
	}

	public void onDownloadProgress(FmOperationApiType type, String key, long progress) {
	}

	public void upload(ArrayList<FmFileItem> items, String path) {
	}

	public void update(ArrayList<FmFileItem> items, String path) {
	}

	public FmOperationMode getOperationMode() {
		return mFileListData.mOperationMode;
	}

	public FmFileListData getFileListData() {
		return mFileListData;
	}

	public boolean isExist(String path) {
		return FmFileUtil.isExist(path);
	}

	public boolean isExist(String path, boolean isFolder) {
		// True only when the path exists and its kind matches. For example, isExist("/x", true) is
		// false when /x is a regular file.
		return isExist(path) && new java.io.File(path).isDirectory() == isFolder;
	}

	public void setRootPath(String path) {
		m_strRootPath = path;
		// Sets the current path as well, so the list starts at the new root.
		mFileListData.setCurrentPath(path);
	}

	public void initializePath() {
		mFileListData.setCurrentPath(m_strRootPath);
	}

	/** Events are sent on the thread that made the operator. */
	public void initFileOperatorThreadEvent() {
	}

	/** 0: made now; else the result follows as a refresh event. */
	public int makeNewFolder(String path, String name) {
		return 1;
	}
}
