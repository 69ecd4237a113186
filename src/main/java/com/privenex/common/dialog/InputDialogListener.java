package com.privenex.common.dialog;

/**
 * What a name dialog reports: OK or not, its check box, and the name typed.
 */
public interface InputDialogListener {
	void onInputResult(boolean isOk, boolean isChecked, String name);
}
