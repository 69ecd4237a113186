package com.privenex.office.word;

import com.privenex.office.uxcontrol.uicontrol.word.UiWordBookmarkActivity;
import android.content.Intent;
import com.privenex.office.common.UxCoreStatusHelper;

/**
 * Opens and edits .doc, .docx and .odt documents.
 */
public class UxWordEditorActivity extends UxWordEditBaseActivity {

	@Override
	protected UxCoreStatusHelper createStatusHelper() {
		return new UxWordCoreStatusHelper(this, getClipboardManager(), m_oObjectHandler);
	}

	/** The bookmark list is a screen of its own; hiding it needs nothing here. */
	public void showBookmark(boolean show) {
		if (show)
			startActivity(new Intent(this, UiWordBookmarkActivity.class)
					.putExtra(UiWordBookmarkActivity.EXTRA_VIEW_MODE, getViewMode())
					.putExtra(UiWordBookmarkActivity.EXTRA_DOC_TYPE, getDocType()));
	}
}
