/*
 * Holds spreadsheet state read from the core interface for the sheet editor: cell info with its
 * selected range, format info, sheet detail info, a numeric edit status, and an edit-mode bitmask
 * set from the editor side. ICoSheetViewerCB calls the update* methods to refresh only the parts a
 * given engine event touches. update() fills only the caches that are still null but re-reads
 * caret info and edit status on every call. The mode queries test single bits of m_nEditMode,
 * which setEditMode replaces as a whole while notifying the activity's handler. The paste
 * overrides and the memo and hyperlink checks query the core or the activity directly instead of
 * the caches.
 */
package com.privenex.office.sheet;

import com.privenex.common.CoLog;
import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxEditorCoreStatusHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class UxSheetCoreStatusHelper  extends UxEditorCoreStatusHelper implements E.EV_BORDER_STYLE, E.EV_SHEET_CELL_TYPE, E.EV_SHEET_EDITOR_STATUS, E.EV_SHEET_FORMAT {
	
	private UxSheetEditorActivity m_oSheetActivity	= null;

	/**
	 * These three caches stay null until update() or the matching update* method first fetches
	 * them.
	 */
	EV.SHEET_CELL_INFO				m_sCellInfo		= null;
    EV.SHEET_FORMAT_INFO 			m_sFormatInfo	= null;
    EV.SHEET_INFO					m_sSheetInfo	= null;
    /**
     * Last value read with getSheetEditStauts, refreshed by update() and updateEditInfo().
     */
    long	m_nEditStatus = 0;
    
	/**
	 * Bitmask tested by the is*Mode methods, where bits 4, 0x10 and 0x40 each gate one query; only
	 * the value 0 makes isEditMode return false.
	 */
	protected int	m_nEditMode						= 0;
	private static final String LOG_CAT_TAG = "UxSheetCoreStatusHelper";
	
	public UxSheetCoreStatusHelper (UxSheetEditorActivity a_oEditor, IClipboardHelper a_oClipboardHelper, EvObjectProc a_oObjectHandler)	{
		super(a_oEditor, a_oClipboardHelper, a_oObjectHandler);
		m_oSheetActivity = a_oEditor;
	}
	
	@Override
	public void update()	{
		// Existing cell, format and sheet info are not refreshed here, because only null caches
		// are filled; caret info and edit status are re-read every time, then the function bar is
		// checked.
		if ( m_sCellInfo == null )
			m_sCellInfo = mCoreInterface.getSheetCellInfo(); 
		if ( m_sFormatInfo == null )
			m_sFormatInfo = mCoreInterface.getSheetFormatInfo();
		if ( m_sSheetInfo == null )
			m_sSheetInfo = mCoreInterface.getSheetDetailInfo();
		m_oCaretInfo = mCoreInterface.getCaretInfo();
	    m_nEditStatus	= mCoreInterface.getSheetEditStauts();
	    m_oSheetActivity.CheckFunctionBar();
	}
	
	public boolean isCurrentSheetProtected()
	{
		// Re-reads the sheet info on every call and replaces the cache; the sheet counts as
		// protected only when bProtectSheet equals 1.
		m_sSheetInfo = mCoreInterface.getSheetDetailInfo();
		return (m_sSheetInfo.bProtectSheet == 1);
	}
	
	public boolean isEditMode()
	{
		if (m_nEditMode == 0)
			return false;
		return true;
	}
	
	public boolean isEditTextMode()
	{
		if ((m_nEditMode & 4) == 0)
			return false;
		return true;
	}
	
	public boolean isEditFormulaBarMode()
	{
		if ((m_nEditMode & 4) == 0)
			return false;
		return true;
	}
	
	public boolean isSelectionFunctionMode()
	{
		if ((m_nEditMode & 0x10) == 0)
			return false;
		return true;
	}
	public boolean isSheetTextBox()
	{
		return mCoreInterface.isSheetTextBox();
	}

	public void setEditMode(int a_nEditMode)
	{
		CoLog.d(LOG_CAT_TAG, "setEditMode: a_nEditMode = " + a_nEditMode);
		m_nEditMode = a_nEditMode;
		// Message -518 is sent on every call, even when the new mode equals the old one.
		m_oSheetActivity.getHandler().sendEmptyMessage(-518);
		
	}
	
	public int getEditMode()
	{
		return m_nEditMode;
	}
	
    public void updateEditInfo()	{
    	m_nEditStatus = mCoreInterface.getSheetEditStauts();
    }

    public void updateCellInfo()	{
    	if ( m_sCellInfo == null )
			m_sCellInfo = mCoreInterface.getSheetCellInfo();
    	else {
    		// The old selection corners are saved before the refetch; if any of the four changes,
    		// for example nRow1 going from 2 to 3, the memo is hidden and the ribbon state is
    		// updated. On the first fetch no comparison is made.
    		int nRow1 = m_sCellInfo.tSelectedRange.nRow1;
    		int nRow2 = m_sCellInfo.tSelectedRange.nRow2;
    		int nCol1 = m_sCellInfo.tSelectedRange.nCol1;
    		int nCol2 = m_sCellInfo.tSelectedRange.nCol2;
    		
    		m_sCellInfo = mCoreInterface.getSheetCellInfo();
    		if ( nRow1 != m_sCellInfo.tSelectedRange.nRow1 || nRow2 != m_sCellInfo.tSelectedRange.nRow2 ||
    				nCol1 != m_sCellInfo.tSelectedRange.nCol1 || nCol2 != m_sCellInfo.tSelectedRange.nCol2 )	{
    			m_oSheetActivity.hideMemo();
    			m_oSheetActivity.getRibbonProvider().updateRibbonUnitState();
    		}
    	}
    }

    public void updateFormatInfo()	{
    	m_sFormatInfo = mCoreInterface.getSheetFormatInfo();
    }
    
    public void updateSheetInfo()	{
    	m_sSheetInfo = mCoreInterface.getSheetDetailInfo();
    }

    @Override
   	public boolean canPaste()	{
    	// On a protected sheet paste is refused whatever the clipboard holds; otherwise the base
    	// class decides.
    	if ( isCurrentSheetProtected() )	{
    		return false;
    	} else {
       		return super.canPaste();
    	}
	}
    
    @Override
    public boolean canFormatCopy()	{
    	return true;
    }

    @Override
	public boolean canFormatPaste()	{
    	return m_oSheetActivity.getbCanPasteFormatCell();
    }
    
	@Override
	public boolean canBullets()	{
		return true;
	}
	
	@Override
	public boolean canPasteCell()	{
		return m_oSheetActivity.getbCanPasteCell();
    }
	
	public boolean IsEditInTextboxMode()	{
		if ( (m_nEditMode & 0x40) == 0 )
			return false;
		return true;

	}
	
	public boolean hasMemoInCell() {
		boolean b = false;
		int nType = m_oObjectHandler.getObjectType();
		// Comment text is read only when the object type is 1 or 2; any other type reports no
		// memo.
		if (nType == 1 || nType == 2) {
			String s = mCoreInterface.getCommentText();
			if (s != null && s.length() > 0) {
				b = true;
			}
		}
		return b;
	}
	
	public boolean hasHyperlinkInCell() {		
		EV.HYPER_LINK_EDITOR	hyperlinkEditor	= mCoreInterface.getSheetHyperLinkInfo();
		// A link type of 0 means no link, and a null result also counts as no link; type 32 is the
		// value the bookmark checks look for.
		if ( (hyperlinkEditor != null) && (hyperlinkEditor.nLinkType != 0) )
			return true;
		
		return false;
		
	}
	
	public boolean isBookmarkHyperlink() {		
		EV.HYPER_LINK_EDITOR	hyperlinkEditor	= mCoreInterface.getSheetHyperLinkInfo();
		if ( (hyperlinkEditor != null) && (hyperlinkEditor.nLinkType == 32) )
			return true;
		
		return false;
		
	}
	
	/**
	 * The AtPos variants take touch coordinates and ask the core about that spot instead of the
	 * current selection.
	 */
	public boolean hasMemoAtPosition(int a_nTouchPosX, int a_nTouchPosY) {
		String memoText = mCoreInterface.getCommentTextAtPos(a_nTouchPosX, a_nTouchPosY);
		
		if (memoText != null && memoText.length() > 0) {
			return true;
		}
		
		return false;
	}
		
	public boolean hasHyperlinkAtPosition(int a_nTouchPosX, int a_nTouchPosY) {		
		EV.HYPER_LINK_EDITOR	hyperlinkEditor	= mCoreInterface.getSheetHyperLinkInfoAtPos(a_nTouchPosX, a_nTouchPosY);
		if ( (hyperlinkEditor != null) && (hyperlinkEditor.nLinkType != 0) )
			return true;
		
		return false;
		
	}
	
	public boolean isBookmarkHyperlinkAtPosition(int a_nTouchPosX, int a_nTouchPosY) {
		EV.HYPER_LINK_EDITOR	hyperlinkEditor	= mCoreInterface.getSheetHyperLinkInfoAtPos(a_nTouchPosX, a_nTouchPosY);
		if ( (hyperlinkEditor != null) && (hyperlinkEditor.nLinkType == 32) )
			return true;
		
		return false;
	}
}
