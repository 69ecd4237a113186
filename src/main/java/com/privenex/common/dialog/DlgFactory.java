package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.common.PODialogController;

/**
 * Makes the app's dialogs, laid out by PODialogController. A null button text means no button.
 */
public class DlgFactory {

	public static Dialog createCustomDialog(Context context, String title, int iconRes, String message, String positive,
											String negative, String neutral, boolean canceledOnTouchOutside, DialogListener listener) {
		PODialogController.AlertParams params = new PODialogController.AlertParams(context);
		params.mTitle = title;
		params.mIconId = iconRes;
		params.mMessage = message;
		params.mPositiveButtonText = positive;
		params.mPositiveButtonListener = (dialog, which) -> listener.onClickDialogItem(true, false, false, which);
		params.mNegativeButtonText = negative;
		params.mNegativeButtonListener = (dialog, which) -> listener.onClickDialogItem(false, true, false, which);
		params.mNeutralButtonText = neutral;
		params.mNeutralButtonListener = (dialog, which) -> listener.onClickDialogItem(false, false, true, which);
		PODialog dialog = new PODialog(context, params);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	/**
	 * A dialog whose window PODialogController lays out from the given parameters.
	 */
	static class PODialog extends Dialog {
		private final PODialogController mController;

		PODialog(Context context, PODialogController.AlertParams params) {
			super(context);
			mController = new PODialogController(context, this, getWindow());
			params.apply(mController);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mController.installContent();
		}
	}
}
