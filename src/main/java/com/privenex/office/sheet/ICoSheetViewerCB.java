/*
 * Sends the engine's draw-bitmap callbacks for the spreadsheet editor on to the base viewer
 * callback, first choosing by call id which cached state on the status helper to refresh (edit
 * status, cell, format or sheet info) and whether to re-check formula errors. The editor activity
 * and its toolbar updater come from the viewer at construction. If the updater is still null it is
 * fetched again on each call, and while it stays null the call goes straight to the base class.
 * After the base draw, call id 44 schedules a delayed repositioning of the inline edit controls.
 */
package com.privenex.office.sheet;

import com.privenex.common.CoLog;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;

/**
 * 
 * ICoSheetViewerCB
 * 스프레드 시트 뷰어용 콜백 핸들러
 * 
 */
public class ICoSheetViewerCB extends ICoDocViewerCB implements E.EV_EDITOR_TYPE, E.EV_GUI_EVENT, E.EV_SHEET_EDITOR_STATUS{
	
	/**
	 * The constructor casts the viewer to this type, so construction throws ClassCastException for
	 * any other viewer.
	 */
	private UxSheetEditorActivity m_oEditor		= null;
	
	 /**인디케이터 세팅용*/
    UxSheetCoreStatusHelper	m_oToolBarUpdater = null;
    private static final String LOG_CAT_TAG = "ICoSheetViewerCB";	

	public ICoSheetViewerCB(UxSurfaceView a_oSurface, EvViewerObjectProc a_oObjProc, UxDocViewerBase a_oViewer) {
		super(a_oSurface, a_oObjProc, a_oViewer);
		m_oEditor			= (UxSheetEditorActivity)a_oViewer;
		m_oToolBarUpdater	= (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
	}
	
	@Override
	public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap, int a_nWidth, int a_nHeight, int[] a_anPixels)	{	
		
		CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: a_nCallId = " + a_nCallId + ", a_bShowAutomap = " + a_bShowAutomap);
		
		// The updater may not exist yet when this callback is built, so it is looked up again here
		// before being used.
		if ( m_oToolBarUpdater == null )	{
			m_oToolBarUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
		}
		
		if (m_oToolBarUpdater == null)
		{
			super.OnDrawBitmap(a_nCallId, a_bShowAutomap, a_nWidth, a_nHeight, a_anPixels);
			return;
		}
		
		// Ids with no case here skip the extra refresh and only reach the base draw below.
		switch (a_nCallId) {			
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 45:
			case 256:
			case 261:
			case 263:
			case 264:
			case 773:
				// Mode is reset to 1 only when no cell is being edited and bit 0x10 of the edit
				// mode is clear; otherwise the current mode is kept.
				if (!m_oEditor.isEditingCell() && !m_oToolBarUpdater.isSelectionFunctionMode()) {
	                m_oToolBarUpdater.setEditMode(1);
	            }
				m_oToolBarUpdater.updateEditInfo();
				m_oEditor.checkFormulaErrInfo();
				break;

			case 33:
			case 262:
				m_oToolBarUpdater.updateEditInfo();
				m_oToolBarUpdater.updateCellInfo();
				m_oToolBarUpdater.updateFormatInfo();
				// Unlike the first group, these ids force the edit mode to 1 with no check of the
				// editing state.
				m_oToolBarUpdater.setEditMode(1);
				m_oEditor.checkFormulaErrInfo();
				break;

			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 44:	// change screen
			case 61:
				m_oEditor.checkFormulaErrInfo();
				break;

			case 275:
			case 299:
			case 512:
			case 770:
			case 784:
			case 786:
			case 790:
			case 791:
				m_oToolBarUpdater.updateEditInfo();
				m_oEditor.checkFormulaErrInfo();
				break;

			case 265:
			case 266:
			case 267:
			case 268:
			case 269:
			case 270:
			case 271:
			case 285:
				m_oToolBarUpdater.updateEditInfo();
				break;

			case 272:
			case 273:
			case 274:
			case 276:
			case 277:
			case 278:
			case 279:
			case 280:
			case 281:
			case 282:
			case 283:
			case 284:
			case 286:
			case 287:
			case 288:
			case 289:
			case 768:
			case 769:
			case 772:
			case 777:
			case 778:
			case 779:
			case 780:
			case 781:
			case 785:
			case 787:
			case 789:
				m_oToolBarUpdater.updateEditInfo();
				m_oToolBarUpdater.updateCellInfo();
				m_oToolBarUpdater.updateFormatInfo();
				m_oEditor.checkFormulaErrInfo();
				break;

			case 771:	// sheet function event
				CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: eEV_GUI_SHEET_FUNCTION_EVENT");
				// With no formula edit text there is nothing to act on, so the handler message is
				// skipped.
				if (m_oEditor.getFormulaEditText() == null)
					break;
				if (m_oToolBarUpdater.isSelectionFunctionMode())
				{
					m_oViewer.m_oHandler.sendEmptyMessage(-514);
				}				
				break;

			case 774:
			case 775:
			case 776:
				m_oToolBarUpdater.updateEditInfo();
				m_oToolBarUpdater.updateSheetInfo();

				// Only for id 776, and only on an unprotected sheet whose formula edit text exists
				// and has focus, is onChangeImm(false) called; isCurrentSheetProtected also
				// re-reads the sheet info.
				if( a_nCallId == 776 && m_oToolBarUpdater.isCurrentSheetProtected() == false &&
						m_oEditor.getFormulaEditText() != null && m_oEditor.getFormulaEditText().isFocused() )
					m_oEditor.onChangeImm(false);
				break;

			case 782:
			case 783:
				m_oToolBarUpdater.updateEditInfo();
				m_oToolBarUpdater.updateCellInfo();
				m_oEditor.checkFormulaErrInfo();
				break;

			case 788:	// sheet focus event
				CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: eEV_GUI_SHEET_FOCUS_EVENT");
				break;
		}
		// Every call that gets past the null-updater check reaches the base draw here, whatever
		// case ran above.
		super.OnDrawBitmap(a_nCallId, a_bShowAutomap, a_nWidth, a_nHeight, a_anPixels);
		if (a_nCallId == 44)
		{
			CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: eEV_GUI_CHANGESCREEN_EVENT");
			// Posted on the editor handler to run 300 ms after this call; the textbox edit text is
			// moved only when the editor is not in viewer mode.
			m_oEditor.m_oHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					m_oEditor.moveCellInlineEdit();
					if(!m_oEditor.isViewerMode()){
						m_oEditor.moveTextboxEditText();
					}
				}
			}, 300);
		}
	}

}
