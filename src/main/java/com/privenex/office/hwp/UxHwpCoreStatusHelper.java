/*
 * Adds nothing to UxEditorCoreStatusHelper: it passes the editor, clipboard helper and object
 * handler straight to the parent constructor, giving the hwp editor its own helper type.
 */
package com.privenex.office.hwp;

import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxEditorCoreStatusHelper;

/**
 * The hwp editor's command state.
 */
public class UxHwpCoreStatusHelper extends UxEditorCoreStatusHelper {

	public UxHwpCoreStatusHelper(UxDocEditorBase editor, IClipboardHelper clipboardHelper, EvObjectProc objectHandler) {
		super(editor, clipboardHelper, objectHandler);
	}
}
