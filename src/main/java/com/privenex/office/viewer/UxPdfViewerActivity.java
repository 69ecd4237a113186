package com.privenex.office.viewer;

import android.os.Handler;
import android.view.View;

import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.reader.team.R;

/**
 * Shows PDF documents.
 */
public class UxPdfViewerActivity extends UxDocViewerBase {

	@Override
	public int getDocType() {
		return 5;
	}

	@Override
	protected EvObjectProc createObjectHandler() {
		return new EvPDFObjectProc(this, m_oSurfaceView);
	}

	@Override
	protected ICoDocViewerCB createViewerCallback() {
		return new ICoDocViewerCB(m_oSurfaceView, null, this);
	}

	public EvPDFObjectProc getPDFObjectProc() {
		return (EvPDFObjectProc) m_oObjectHandler;
	}

	public Handler getHandler() {
		return m_oHandler;
	}

	public int getToolbarHeight() {
		View toolbar = findViewById(R.id.toolbar);
		return toolbar.getVisibility() == View.VISIBLE ? toolbar.getHeight() : 0;
	}
}
