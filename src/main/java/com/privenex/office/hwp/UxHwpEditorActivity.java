/*
 * Differs from UxWordEditBaseActivity only in createStatusHelper, which builds a
 * UxHwpCoreStatusHelper from the clipboard manager and object handler.
 */
package com.privenex.office.hwp;

import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.word.UxWordEditBaseActivity;

/**
 * Opens and edits .hwp documents.
 */
public class UxHwpEditorActivity extends UxWordEditBaseActivity {

	@Override
	protected UxCoreStatusHelper createStatusHelper() {
		return new UxHwpCoreStatusHelper(this, getClipboardManager(), m_oObjectHandler);
	}
}
