package com.privenex.office.word;

import com.privenex.office.common.UxDocEditorBase;

/**
 * The word-processor editors (word, hwp). In mobile view the page always fits the screen's width.
 */
public class UxWordEditBaseActivity extends UxDocEditorBase {

	private boolean m_bMobileViewMode;

	public boolean isMobileViewMode() {
		return m_bMobileViewMode;
	}

	public void setMobileViewMode(boolean mobileView) {
		m_bMobileViewMode = mobileView;
		if (mobileView && m_bLoadComplete)
			m_oCoreInterface.fitWidthMode();
	}

	@Override
	public void setZoom(int percent) {
		if (!m_bMobileViewMode)
			super.setZoom(percent);
	}
}
