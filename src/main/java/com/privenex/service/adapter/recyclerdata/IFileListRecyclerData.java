package com.privenex.service.adapter.recyclerdata;

/**
 * One row of a file list.
 */
public interface IFileListRecyclerData {
	enum ListDataType {
		FILE, HEADER, ADVERTISEMENT, FOOTER, SEARCH_FILE
	}

	ListDataType getListDataType();
}
