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

	/** Back to one slide at a time, after the slide notes were shown beside it. */
	public void setSingleSlideMode() {
		m_oCoreInterface.setSingleSlideMode(true);
	}
}
