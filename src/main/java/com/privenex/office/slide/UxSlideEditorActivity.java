package com.privenex.office.slide;

import com.privenex.office.common.UxDocEditorBase;

/**
 * Opens and edits presentations (.ppt, .pptx); each slide is a page.
 */
public class UxSlideEditorActivity extends UxDocEditorBase {

	@Override
	public int getDocType() {
		return 3;
	}
}
