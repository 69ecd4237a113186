/*
 * A file list row holding one file item; search result rows extend it and report their own row
 * type.
 */
package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.FmFileItem;

public class FileItemData implements IFileListRecyclerData {
	private final FmFileItem mFileItem;

	public FileItemData(FmFileItem fileItem) {
		mFileItem = fileItem;
	}

	public FmFileItem getFileItem() {
		return mFileItem;
	}

	@Override
	public ListDataType getListDataType() {
		return ListDataType.FILE;
	}
}
