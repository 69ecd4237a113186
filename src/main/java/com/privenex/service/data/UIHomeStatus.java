/*
 * Holds the home screen's state and two folder paths: one for the storage shown and one for the
 * folder chooser's target. Each path is kept as a stack whose last entry is the current folder.
 * Changing the shown storage clears its path and tells the single listener, if one is set, while
 * the chooser's path is cleared only through clearTargetStorageStack. The sort order is not stored
 * here but read from the current storage type. The selected and upload lists are filled with
 * addAll, so later changes to a caller's list do not reach them.
 */
package com.privenex.service.data;

import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

/**
 * The home screen's state: the storage shown and its folder path, the folder chooser's target,
 * the running command and its files, and the type filter.
 */
public class UIHomeStatus {

	public interface UIHomeStatusListener {
		void onCurrentStorageChanged(UIHomeStatus status);
	}

	private UIHomeStatusListener mListener;
	/**
	 * Defaults: SD card shown, SD card folder chooser as target, no command and all file types.
	 */
	private EStorageType mStorageType = EStorageType.SDCard;
	private EStorageType mTargetStorageType = EStorageType.SdcardFolderChooser;
	private EFileCommand mCmdType = EFileCommand.NONE;
	private EFilteringType mFilteringType = EFilteringType.TypeAllFile;
	private final ArrayList<FmFileItem> mSelectedFiles = new ArrayList<>();
	private final ArrayList<FmFileItem> mStorageStack = new ArrayList<>();
	private final ArrayList<FmFileItem> mTargetStorageStack = new ArrayList<>();
	private final ArrayList<FmFileItem> mEmailFiles = new ArrayList<>();
	private final ArrayList<FmFileItem> mUploadFiles = new ArrayList<>();
	private String mUploadTargetPath;
	private FmFileItem mReturnToFileInfoItem;
	private FmFileItem mShareValidateItem;

	public void setUIHomeStatusListener(UIHomeStatusListener listener) {
		mListener = listener;
	}

	public EStorageType getStorageType() {
		return mStorageType;
	}

	public void setStorageType(EStorageType type) {
		// Setting the same type again keeps the path and notifies no one.
		boolean changed = mStorageType != type;
		mStorageType = type;
		if (changed) {
			mStorageStack.clear();
			if (mListener != null)
				mListener.onCurrentStorageChanged(this);
		}
	}

	public EStorageType getTargetStorageType() {
		return mTargetStorageType;
	}

	public void setTargetStorageType(EStorageType type) {
		mTargetStorageType = type;
	}

	public ESortType getSortType() {
		return mStorageType.getCurrentSortType();
	}

	public EFileCommand getCmdType() {
		return mCmdType;
	}

	public void setCmdType(EFileCommand cmd) {
		mCmdType = cmd;
	}

	public EFilteringType getFilteringType() {
		return mFilteringType;
	}

	public void setFilteringType(EFilteringType type) {
		mFilteringType = type;
	}

	public ArrayList<FmFileItem> getSelectedFileList() {
		return mSelectedFiles;
	}

	public void addSelectedFileList(ArrayList<FmFileItem> files) {
		mSelectedFiles.addAll(files);
	}

	public void clearSelectedFileList() {
		mSelectedFiles.clear();
	}

	/**
	 * Walks the stack for a folder with the same absolute path. When found, every entry after it
	 * is dropped so it becomes the top; otherwise the folder is pushed. E.g. stack [/a, /a/b,
	 * /a/b/c] with folder /a gives [/a], and with folder /a/b/c/d gives four entries.
	 */
	private static void modify(ArrayList<FmFileItem> stack, FmFileItem folder) {
		for (int i = 0; i < stack.size(); i++) {
			if (stack.get(i).getAbsolutePath().equals(folder.getAbsolutePath())) {
				stack.subList(i + 1, stack.size()).clear();
				return;
			}
		}
		stack.add(folder);
	}

	/**
	 * Records the folder now shown: back to it when it is on the path, else one level deeper.
	 */
	public void modifyStorageStack(FmFileItem folder) {
		modify(mStorageStack, folder);
	}

	public FmFileItem getCurrentStorage() {
		// Null before any folder is recorded and after the shown storage type changes.
		return mStorageStack.isEmpty() ? null : mStorageStack.get(mStorageStack.size() - 1);
	}

	public void modifyTargetStorageStack(FmFileItem folder) {
		modify(mTargetStorageStack, folder);
	}

	public void clearTargetStorageStack() {
		mTargetStorageStack.clear();
	}

	public FmFileItem getCurrentTargetStorage() {
		return mTargetStorageStack.isEmpty() ? null : mTargetStorageStack.get(mTargetStorageStack.size() - 1);
	}

	public FmFileItem getReturnToFileInfoItem() {
		return mReturnToFileInfoItem;
	}

	public void setReturnToFileInfoItem(FmFileItem item) {
		mReturnToFileInfoItem = item;
	}

	public void setShareVaildateItem(FmFileItem item) {
		mShareValidateItem = item;
	}

	public void clearEmailFileList() {
		mEmailFiles.clear();
	}

	public void clearUploadFileList() {
		mUploadFiles.clear();
	}

	public void addUploadFileList(ArrayList<FmFileItem> files) {
		mUploadFiles.addAll(files);
	}

	public void setUploadTargetPath(String path) {
		mUploadTargetPath = path;
	}
}
