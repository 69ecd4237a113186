/*
 * Reuses the password dialog with write-password texts and adds a neutral read only button, which
 * hands the typed password to onPasswordEnteredReadOnly. OK and Cancel behave as in the base
 * dialog.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.privenex.office.reader.team.R;

/**
 * Asks for the password that allows changes to a document, or opens it read only.
 */
public class UiWritePasswordProtectedDialog extends UiPasswordProtectedDialog {

	public interface OnWritePasswordAskedDialogListener extends OnPasswordAskedDialogListener {
		void onPasswordEnteredReadOnly(String password);
	}

	private OnWritePasswordAskedDialogListener mWriteListener;

	public UiWritePasswordProtectedDialog(Context context, boolean retry) {
		super(context, retry, R.string.slide_write_password_title, R.string.slide_write_password_message);
	}

	public void setOnWritePasswordEnterListener(OnWritePasswordAskedDialogListener listener) {
		// One listener serves both the base buttons and the read only button, so setting it here
		// covers all three.
		setOnPasswordEnterListener(listener);
		mWriteListener = listener;
	}

	@Override
	protected void addButtons(AlertDialog.Builder builder, EditText password) {
		builder.setNeutralButton(R.string.slide_read_only, (dialog, which) -> mWriteListener.onPasswordEnteredReadOnly(password.getText().toString()));
	}
}
