package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.FmFileItem;

/**
 * A search result row: the file and the keyword to mark in its name.
 */
public class FileSearchData extends FileItemData {
	private final String mKeyword;

	public FileSearchData(FmFileItem fileItem, String keyword) {
		super(fileItem);
		mKeyword = keyword;
	}

	public String getKeyword() {
		return mKeyword;
	}

	@Override
	public ListDataType getListDataType() {
		return ListDataType.SEARCH_FILE;
	}
}
