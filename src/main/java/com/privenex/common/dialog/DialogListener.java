package com.privenex.common.dialog;

/**
 * What a dialog's button reports: which of positive, negative and neutral was pressed, and the item.
 */
public interface DialogListener {
	void onClickDialogItem(boolean positive, boolean negative, boolean neutral, int which);
}
