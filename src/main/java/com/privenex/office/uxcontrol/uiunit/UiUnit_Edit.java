/*
 * Builds a detached single-line EditText with the given id; the caller adds getNativeView() to a
 * layout.
 */
package com.privenex.office.uxcontrol.uiunit;

import android.app.Activity;
import android.widget.EditText;

/**
 * A single-line edit field unit.
 */
public class UiUnit_Edit extends UiUnitView {
	private final EditText mEdit;

	public UiUnit_Edit(Activity activity, int id) {
		mEdit = new EditText(activity);
		mEdit.setId(id);
		mEdit.setSingleLine(true);
	}

	public EditText getNativeView() {
		return mEdit;
	}

	public void setText(String text) {
		mEdit.setText(text);
	}

	public void setSelectionAll() {
		mEdit.selectAll();
	}

	public void setSelectionAtEnd() {
		// length() is the end index, so the caret lands after the text.
		mEdit.setSelection(mEdit.length());
	}
}
