package com.privenex.common.helpers;

/**
 * The editor's clipboard.
 */
public interface IClipboardHelper {
	boolean hasClipboardData();

	boolean supportObjectPaste();

	/** 2 paste, 3 values only, 4 format only, 6 formulas. */
	void doPaste(int mode);
}
