package com.privenex.office.word;

import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxEditorCoreStatusHelper;

/**
 * The word processor's command state.
 */
public class UxWordCoreStatusHelper extends UxEditorCoreStatusHelper {

	public UxWordCoreStatusHelper(UxDocEditorBase editor, IClipboardHelper clipboardHelper, EvObjectProc objectHandler) {
		super(editor, clipboardHelper, objectHandler);
	}
}
