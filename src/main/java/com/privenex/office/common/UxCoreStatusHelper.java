/*
 * Base answers for which editing commands are available, each asked of the shared engine at call
 * time; UxDocEditorBase puts a UxEditorCoreStatusHelper in its place.
 */
package com.privenex.office.common;

import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * What the editing commands can do right now, asked of the engine.
 */
public class UxCoreStatusHelper {

	protected final CoCoreFunctionInterface mCoreInterface = CoCoreFunctionInterface.getInstance();

	public boolean canSelectAll() {
		return mCoreInterface.getPageCount() > 0;
	}

	public boolean canCopyCut() {
		// Copy and cut need a non-empty selected string; a null string counts as no selection.
		String selected = mCoreInterface.getSelectedString();
		return selected != null && !selected.isEmpty();
	}

	public boolean canPaste() {
		return false;
	}

	public boolean canFormatCopy() {
		return canCopyCut();
	}

	public boolean canFormatPaste() {
		return mCoreInterface.canFormatPaste();
	}

	public boolean canPasteCell() {
		return false;
	}
}
