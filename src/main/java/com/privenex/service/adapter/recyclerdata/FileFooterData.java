/*
 * Marks the footer row of a file list; it carries no data.
 */
package com.privenex.service.adapter.recyclerdata;

public class FileFooterData implements IFileListRecyclerData {
	@Override
	public ListDataType getListDataType() {
		return ListDataType.FOOTER;
	}
}
