package com.privenex.filemanager;

import java.util.ArrayList;

/**
 * The list an operator shows: its mode, current path and items.
 */
public class FmFileListData {

	public static class FileList {
		private final ArrayList<FmFileItem> mList = new ArrayList<>();

		public void clearList() {
			mList.clear();
		}

		public void addList(FmFileItem item) {
			mList.add(item);
		}

		public ArrayList<FmFileItem> getList() {
			return mList;
		}

		public ArrayList<FmFileItem> getFileList() {
			return mList;
		}
	}

	public FmOperationMode mOperationMode;
	public final FileList m_oFileAdapter = new FileList();
	private String mCurrentPath;

	public void setCurrentPath(String path) {
		mCurrentPath = path;
	}

	public String getCurrentPath() {
		return mCurrentPath;
	}

	/**
	 * The folder to enter for a tapped item: the parent of the current path for "..", else the
	 * item itself.
	 */
	public String getSubFolderPath(FmFileItem item) {
		if (item.isUpFolder()) {
			int cut = mCurrentPath.lastIndexOf('/');
			return cut <= 0 ? "/" : mCurrentPath.substring(0, cut);
		}
		return item.isFolder() ? item.getAbsolutePath() : null;
	}

	public boolean existFolderName(String name) {
		for (FmFileItem item : m_oFileAdapter.getList())
			if (item.isFolder() && item.getFileName().equalsIgnoreCase(name))
				return true;
		return false;
	}
}
