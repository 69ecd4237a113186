/*
 * Builds the app's dialogs in two ways. Most methods fill a PODialogController.AlertParams and
 * wrap it in PODialog, whose controller takes the parameters in the constructor and builds the
 * window's content in onCreate. The autoDismiss overload instead uses an AndroidX AlertDialog and
 * wires its buttons once it is shown. The name dialog and the ad-close dialog reuse
 * createDefaultDialogWithView. None of the methods shows its dialog, so callers must call show().
 */
package com.privenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.privenex.common.PODialogController;
import com.privenex.office.reader.team.R;

/**
 * Makes the app's dialogs, laid out by PODialogController. A null button text means no button.
 */
public class DlgFactory {

	/**
	 * Each button gets its own listener that sets exactly one of the three flags and passes which
	 * through. The listener is called without a null check, so it must be non-null here, unlike in
	 * createDefaultDialog.
	 */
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
		// The parameters go to the controller while the dialog is constructed; the content itself
		// is laid out when the dialog is first created.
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
			// The controller needs the dialog's window, which exists once super(context) has
			// returned, so it is made here rather than in onCreate.
			mController = new PODialogController(context, this, getWindow());
			params.apply(mController);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Builds the window's content from what params.apply gave the controller in the
			// constructor; it runs once, when the dialog is first created.
			mController.installContent();
		}
	}

	/**
	 * Returns the theme's alertDialogTheme resource. When the attribute does not resolve, or
	 * resolves to resource 0, the device-default light alert theme is used instead.
	 */
	public static int getDefaultAlertDialogStyle(Context context) {
		TypedValue value = new TypedValue();
		return context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true) && value.resourceId != 0
				? value.resourceId : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
	}

	/**
	 * A dialog laid out by PODialogController; not shown yet. A null listener only dismisses.
	 */
	public static Dialog createDefaultDialog(Context context, String title, int iconRes, String message, String positive,
											 String negative, String neutral, boolean canceledOnTouchOutside, DialogListener listener) {
		return createDefaultDialogWithView(context, title, iconRes, message, positive, negative, neutral, null, canceledOnTouchOutside, listener);
	}

	/**
	 * A dialog laid out by PODialogController with the given view below its message.
	 */
	public static Dialog createDefaultDialogWithView(Context context, String title, int iconRes, String message, String positive,
													 String negative, String neutral, View content, boolean canceledOnTouchOutside, DialogListener listener) {
		PODialogController.AlertParams params = new PODialogController.AlertParams(context);
		params.mTitle = title;
		params.mIconId = iconRes;
		params.mMessage = message;
		params.mBottomView = content;
		// One listener serves all three buttons and turns which into the flags: BUTTON_POSITIVE
		// (-1) reports (true, false, false, -1). With a null listener a click reports nothing.
		DialogInterface.OnClickListener click = (dialog, which) -> {
			if (listener != null)
				listener.onClickDialogItem(which == DialogInterface.BUTTON_POSITIVE, which == DialogInterface.BUTTON_NEGATIVE,
						which == DialogInterface.BUTTON_NEUTRAL, which);
		};
		params.mPositiveButtonText = positive;
		params.mPositiveButtonListener = click;
		params.mNegativeButtonText = negative;
		params.mNegativeButtonListener = click;
		params.mNeutralButtonText = neutral;
		params.mNeutralButtonListener = click;
		PODialog dialog = new PODialog(context, params);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	/**
	 * A name dialog. The field holds the name (a rename) or the suggested name (a new item), with
	 * the name part selected.
	 */
	public static Dialog createFileNameDialog(Context context, String title, String positive, String negative, String name,
											  boolean isRename, InputDialogListener listener, boolean isFolder) {
		EditText field = new EditText(context);
		field.setId(R.id.etFileName);
		field.setSingleLine(true);
		// A rename starts with the current name as its text. A new item also shows the name as the
		// hint, which becomes visible once the text is cleared.
		field.setText(name);
		if (!isRename)
			field.setHint(name);
		// selectAll selects the whole text, so typing replaces the name at once.
		field.selectAll();
		// No icon, message or neutral button, and an outside touch does not cancel. The text is
		// read only when OK is pressed and is null for any other button. The check-box flag is
		// always false.
		return createDefaultDialogWithView(context, title, 0, null, positive, negative, null, field, false,
				(ok, cancel, neutral, which) -> listener.onInputResult(ok, false, ok ? field.getText().toString() : null));
	}

	/**
	 * The exit-ad dialog: the given view (with its own buttons) in the app's dialog frame.
	 */
	public static Dialog createAdCloseDlg(Activity activity, String title, int iconRes, String message, String positive,
										  String negative, String neutral, View content, boolean canceledOnTouchOutside, DialogListener listener) {
		return createDefaultDialogWithView(activity, title, iconRes, message, positive, negative, neutral, content, canceledOnTouchOutside, listener);
	}

	/**
	 * An AlertDialog with the view below its message. Without autoDismiss a button only calls the
	 * listener, which dismisses the dialog when it is done with it.
	 */
	public static Dialog createDefaultDialogWithView(Context context, String title, int iconRes, String message, String positive,
													 String negative, String neutral, View content, boolean canceledOnTouchOutside,
													 boolean autoDismiss, DialogListener listener) {
		// Button listeners are null here and are set in the show listener. Clicks set that way no
		// longer dismiss the dialog on their own.
		androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
				.setTitle(title).setIcon(iconRes).setMessage(message).setView(content)
				.setPositiveButton(positive, null).setNegativeButton(negative, null).setNeutralButton(neutral, null).create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setOnShowListener(d -> {
			// Each click listener captures its own which, so a press reports that button's flags;
			// for example, BUTTON_NEGATIVE gives (false, true, false). A null button is skipped.
			for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
				android.widget.Button button = dialog.getButton(which);
				if (button != null)
					button.setOnClickListener(v -> {
						if (listener != null)
							listener.onClickDialogItem(which == DialogInterface.BUTTON_POSITIVE, which == DialogInterface.BUTTON_NEGATIVE,
									which == DialogInterface.BUTTON_NEUTRAL, which);
						// Dismissal comes after the listener, so the listener still sees the
						// dialog open. Without autoDismiss the dialog stays until something
						// dismisses it.
						if (autoDismiss)
							dialog.dismiss();
					});
			}
		});
		return dialog;
	}
}
