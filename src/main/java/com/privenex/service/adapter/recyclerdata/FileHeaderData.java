/*
 * A header row of a file list that carries the section it heads, set once at construction and
 * never replaced.
 */
package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.HeaderSection;

public class FileHeaderData implements IFileListRecyclerData {
	private final HeaderSection mHeaderSection;

	public FileHeaderData(HeaderSection headerSection) {
		mHeaderSection = headerSection;
	}

	public HeaderSection getHeaderSection() {
		return mHeaderSection;
	}

	@Override
	public ListDataType getListDataType() {
		return ListDataType.HEADER;
	}
}
