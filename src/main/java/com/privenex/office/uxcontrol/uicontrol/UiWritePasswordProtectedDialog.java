package com.privenex.office.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.privenex.office.reader.team.R;

/**
 * Asks for the password that allows changes to a document, or opens it read only.
 */
public class UiWritePasswordProtectedDialog {

	public interface OnWritePasswordAskedDialogListener {
		void onPasswordEntered(String password);
		void onPasswordEnteredReadOnly(String password);
		void onCanceled();
	}

	private final Context mContext;
	private boolean mRetry;
	private OnWritePasswordAskedDialogListener mListener;
	private AlertDialog mDialog;

	public UiWritePasswordProtectedDialog(Context context, boolean retry) {
		mContext = context;
		mRetry = retry;
	}

	public void setOnWritePasswordEnterListener(OnWritePasswordAskedDialogListener listener) {
		mListener = listener;
	}

	public void reTry(boolean retry) {
		mRetry = retry;
	}

	public void show() {
		EditText password = new EditText(mContext);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.slide_write_password_title)
				.setMessage(mRetry ? R.string.slide_password_wrong : R.string.slide_write_password_message)
				.setView(password)
				.setPositiveButton(R.string.string_common_button_ok, (dialog, which) -> mListener.onPasswordEntered(password.getText().toString()))
				.setNeutralButton(R.string.slide_read_only, (dialog, which) -> mListener.onPasswordEnteredReadOnly(password.getText().toString()))
				.setNegativeButton(R.string.string_common_button_cancel, (dialog, which) -> mListener.onCanceled())
				.setOnCancelListener(dialog -> mListener.onCanceled())
				.show();
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
}
