package com.privenex.office.sheet;

import com.privenex.office.common.UxDocEditorBase;

/**
 * Opens and edits spreadsheets (.xls, .xlsx, .csv); each sheet is a page.
 */
public class UxSheetEditorActivity extends UxDocEditorBase {

	@Override
	public int getDocType() {
		return 2;
	}
}
