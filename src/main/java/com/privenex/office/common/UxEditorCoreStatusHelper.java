/*
 * Answers the editor's command-enabling checks from the clipboard helper and a cached caret
 * snapshot, and every check is false in viewer mode. canBullets reads the snapshot from the last
 * update() call.
 */
package com.privenex.office.common;

import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.evengine.EV;

/**
 * The editors' command state: the clipboard, the caret and the selected object.
 */
public class UxEditorCoreStatusHelper extends UxCoreStatusHelper {

	protected final UxDocEditorBase m_oEditor;
	protected final IClipboardHelper m_oClipboardHelper;
	protected final EvObjectProc m_oObjectHandler;
	protected EV.CARET_INFO m_oCaretInfo;

	public UxEditorCoreStatusHelper(UxDocEditorBase editor, IClipboardHelper clipboardHelper, EvObjectProc objectHandler) {
		m_oEditor = editor;
		m_oClipboardHelper = clipboardHelper;
		m_oObjectHandler = objectHandler;
	}

	public void update() {
		m_oCaretInfo = mCoreInterface.getCaretInfo();
	}

	@Override
	public boolean canPaste() {
		return !m_oEditor.isViewerMode() && m_oClipboardHelper.hasClipboardData();
	}

	@Override
	public boolean canFormatPaste() {
		return !m_oEditor.isViewerMode() && super.canFormatPaste();
	}

	public boolean canBullets() {
		// Bullets are enabled only when bCaret is 1. A null snapshot, before the first update(),
		// disables them.
		return !m_oEditor.isViewerMode() && m_oCaretInfo != null && m_oCaretInfo.bCaret == 1;
	}
}
