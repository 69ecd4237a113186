/*
 * Receives callbacks from the PDF engine and passes them on to the owning UxPdfViewerActivity:
 * annotation selection, creation and moves, hyperlinks, copy/cut, taps, pen completion and
 * annotation counts. Object point updates go to the optional EvPDFObjectProc and then trigger a
 * redraw message -1304 on the activity's handler. Save results are packed into a Message whose
 * arg1/arg2 depend on the engine's return value and the save path. Several listener methods are
 * empty.
 */
package com.privenex.office.viewer;

import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.common.objects.Annotation;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.saf.SafHelper;

public class ICoPdfViewerCB extends ICoDocViewerCB implements EvListener.PdfViewerListener {
	
	/**
	 * Forwarding methods dereference this without a check, so the constructor must be given a
	 * non-null activity.
	 */
	UxPdfViewerActivity m_oActivity = null;
	
	/**
	 * May be null; OnObjectPoints skips the point hand-off in that case.
	 */
	private EvPDFObjectProc m_oPDFObjectHandler;
	private Annotation m_oAnnotation;
	/**
	 * Stays -1 until the first OnSetCurrAnnot, then holds the style that call reported.
	 */
	private int m_nCurrentAnnotationStyle	= -1;
	public static final String LOG_CAT = "ICoPdfViewerCB";
	
	public ICoPdfViewerCB(UxSurfaceView ev, UxPdfViewerActivity activity, EvPDFObjectProc pdfObject) {
		super(ev, null, activity);
		m_oActivity = activity;
		m_oPDFObjectHandler = pdfObject;
	}
	
	@Override
	public void OnModifiedDoc() {
	}

	@Override
	public void OnSetCurrAnnot(int dwKey, int dwType, int dwOption, int dwStyle, float fPenSize, float fXOrigin, float fYOrigin, float fWidth, String pszText, long posFirst, int numAnnot, float fFontSpace, int numLine, float fCurFontSize, boolean bPenComplete) {
		// The argument order matches the one OnCreateAnnot uses, with numLine before the font
		// spacing; the two zeros sit where OnCreateAnnot passes nExtraValue and 0.
		m_oAnnotation = new Annotation(dwKey, dwType, dwOption, dwStyle, fPenSize, fXOrigin, fYOrigin, fWidth, pszText, posFirst, numAnnot, numLine, fFontSpace, 0, 0, fCurFontSize);

		m_nCurrentAnnotationStyle = dwStyle;
		
		// A style of -1 leaves the activity unnotified, though the Annotation and style are still
		// stored in the fields above.
		if(m_nCurrentAnnotationStyle != -1){
			m_oActivity.onSelectAnnotation(m_oAnnotation, m_nCurrentAnnotationStyle, bPenComplete);
		}
	}

	@Override
	public void OnPDFHyperLink(String link, int nX, int nY, int nLinkDefWidth, int nLinkDefHeight) {
		m_oActivity.onClickHyperlink(link);
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY arrayObjectPoint) {
		if (m_oPDFObjectHandler != null)
			m_oPDFObjectHandler.setObjectInfo(arrayObjectPoint);
		// No message is sent while the gesture detector reports a drag. Otherwise any pending
		// -1304 is removed first, so at most one stays queued however many point updates arrive.
		if (m_oActivity.getGestureDetector() != null && !m_oActivity.getGestureDetector().isStatusDrag()) {
			if (m_oActivity.getHandler().hasMessages(-1304))
				m_oActivity.getHandler().removeMessages(-1304);
			m_oActivity.getHandler().sendEmptyMessage(-1304);
		}
	}
	/**
	 * This callback and the next one are empty, so previous and next annotation data from the
	 * engine is dropped.
	 */
	@Override
	public void OnReceivePrevAnnot(int dwKey, int dwStyle, int dwOption,
			int dwColor, String pszText, float fX, float fY, float fWidth,
			float fCurFontSize, long posSecond, int numAnnot, int bPenComplete) {}

	@Override
	public void OnReceiveNextAnnot(int dwKey, int dwStyle, int dwOption,
			int dwColor, String pszText, float fX, float fY, float fWidth,
			float fCurFontSize, long posSecond, int numAnnot, int bPenComplete) {}

	@Override
	public void OnEditCopyCut(int nAreaIconSt, int nAreaIconOne, int nAreaIconEd, String sWord, String sParagraph, String sAll, int nMargin) {
		m_oActivity.OnEditCopyCut(nAreaIconSt, nAreaIconOne, nAreaIconEd, sWord, sParagraph, sAll, nMargin);
	}

	@Override
	public void OnSingleTap(int nX, int nY) {
		// Only a flag is set; the tap coordinates are ignored.
		m_oActivity.setSingleTapInPDF(true);
	}
	@Override
	public void printAnnot() {}

	@Override
	public void OnReceiveAnnot() {}

	@Override
	public void OnSaveDoc(int nReturnValue) {
		CoLog.d(ICoPdfViewerCB.LOG_CAT,"OnSaveDoc");
		Message msg = new Message();
		// arg1 starts at 1 and arg2 carries the raw engine result; only a result of 1 changes
		// them.
		msg.what = -269;
		msg.arg1 = 1;
		msg.arg2 = nReturnValue;
		// Every case except 1 only logs, so those results reach the handler unchanged, e.g. -17
		// gives arg1 1 and arg2 -17.
		switch ( nReturnValue )
		{
		case -1:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrMemory = " );
			break;
		case -17:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrFileWrite = " );
			break;
		case -18:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrFileStorage = " );
			break;
		case -19:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrFileNotModified = " );
			break;
		case 1:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoProcessSucess | kPoErrFileNotModified = " );
			// A result of 1 gives arg1 0 and keeps arg2 at 1, unless the save path needs SAF
			// access on an SD card or USB device, in which case arg2 becomes 2.
			msg.arg1 = 0;
			if (SafHelper.isNeedSafOnSd(m_oViewer.getSavePath())) {
	        	msg.arg1 = 0;
	        	msg.arg2 = 2;
	        } else if (SafHelper.isNeedSafOnUsb(m_oViewer.getSavePath())) {
	        	msg.arg1 = 0;
	        	msg.arg2 = 2;
	        }
			break;
		case -16:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrFileCreate = " );
			break;
		case -80:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrSystemMemory = " );
			break;
		case 32:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoDocumentTruncated = " );
			break;
		case 48:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoRepairedPage = " );
			break;
		default:
			CoLog.d(ICoPdfViewerCB.LOG_CAT,"kPoErrInternal = " );
			break;
		}
		
		// Sent for every result, including unknown ones that fall to the default case.
		m_oActivity.m_oHandler.sendMessage(msg);
	}

	@Override
	public void OnSelectAnnots(int nPointX, int nPointY, int nButtonStyle, int nScrollS, int nScrollE, float fPinchS, int nPinchStyle, int nPinchTime, int nBeyond, int nStartPageNum, int nEndPageNum, float fScale) {
		m_oActivity.OnSelectAnnots(nPointX, nPointY, nButtonStyle, nScrollS, nScrollE,fPinchS, nPinchStyle, nPinchTime, nBeyond, nStartPageNum, nEndPageNum, fScale);
	}

	@Override
	public void OnCreateAnnot(long posAnnot, int nType, int nOption, int nExtraValue, int nKey, int nButtonStyle, String pszText, String pszTempPath,
							  String pszTextProp, String pszPen, int nStyle, int numAnnot, int numLine, int nFontSpace, float fCurFontSize, int nReserved1, int nReserved2, float fPenSize, float fXOrigin, float fYOrigin, float fWidth) {
		// The button style goes to the activity separately from the Annotation built from the
		// engine values.
		m_oActivity.onCreateAnnotation(new Annotation(nKey, nType, nOption, nStyle, fPenSize, fXOrigin, fYOrigin, fWidth, pszText, posAnnot, numAnnot, numLine, nFontSpace, nExtraValue, 0, fCurFontSize), nButtonStyle);
	}

	@Override
	public void OnMoveAnnot(long pszTempPath, float fPenSize, float fDocWidthPt, float fDocHeightPt, float fFontSpace) {
		m_oActivity.onMoveAnnotation(pszTempPath, fPenSize, fDocWidthPt, fDocHeightPt, fFontSpace);
	}

	@Override
	public int OnPDFAnnotationCount(int nCount) {
		// The activity's return value is handed straight back to the engine.
		return m_oActivity.onPDFAnnotationCount(nCount);
	}

	@Override
	public void OnPDFPenComplete() {
		m_oActivity.onPDFPenComplete();
	}
}
