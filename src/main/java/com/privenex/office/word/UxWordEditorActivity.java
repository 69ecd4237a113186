package com.privenex.office.word;

import com.privenex.office.common.UxCoreStatusHelper;

/**
 * Opens and edits .doc, .docx and .odt documents.
 */
public class UxWordEditorActivity extends UxWordEditBaseActivity {

	@Override
	protected UxCoreStatusHelper createStatusHelper() {
		return new UxWordCoreStatusHelper(this, getClipboardManager(), m_oObjectHandler);
	}

	/** The bookmark list is a screen of its own (UiWordBookmarkActivity); nothing shows over the page. */
	public void showBookmark(boolean show) {
	}
}
