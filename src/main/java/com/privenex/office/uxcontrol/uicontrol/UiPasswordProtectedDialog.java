/*
 * Builds an AlertDialog with a password field each time show is called. OK passes the typed text
 * to the listener, while Cancel, back or a touch outside all call onCanceled. The message is the
 * wrong-password text while the retry flag is set, so a caller sets it with reTry before showing
 * again; subclasses pick the title and message through the protected constructor and add buttons
 * in addButtons.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.privenex.office.reader.team.R;

/**
 * Asks for the password that opens a protected document; a retry says the last one was wrong.
 */
public class UiPasswordProtectedDialog {

	public interface OnPasswordAskedDialogListener {
		void onPasswordEntered(String password);
		void onCanceled();
	}

	private final Context mContext;
	/**
	 * Not final: reTry changes it between shows.
	 */
	private boolean mRetry;
	private final int mTitleId;
	private final int mMessageId;
	private OnPasswordAskedDialogListener mListener;
	private AlertDialog mDialog;

	public UiPasswordProtectedDialog(Context context, boolean retry) {
		this(context, retry, R.string.slide_password_title, R.string.slide_password_message);
	}

	protected UiPasswordProtectedDialog(Context context, boolean retry, int titleId, int messageId) {
		mContext = context;
		mRetry = retry;
		mTitleId = titleId;
		mMessageId = messageId;
	}

	public void setOnPasswordEnterListener(OnPasswordAskedDialogListener listener) {
		mListener = listener;
	}

	public void reTry(boolean retry) {
		mRetry = retry;
	}

	/**
	 * The listener must be set first, since every button calls it directly.
	 */
	public void show() {
		EditText password = new EditText(mContext);
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(mTitleId)
				.setMessage(mRetry ? R.string.slide_password_wrong : mMessageId)
				.setView(password)
				.setPositiveButton(R.string.string_common_button_ok, (dialog, which) -> mListener.onPasswordEntered(password.getText().toString()))
				.setNegativeButton(R.string.string_common_button_cancel, (dialog, which) -> mListener.onCanceled())
				.setOnCancelListener(dialog -> mListener.onCanceled());
		// Called after the standard buttons, so a subclass can take a slot they leave free, such
		// as the neutral one.
		addButtons(builder, password);
		mDialog = builder.show();
	}

	/** Where a subclass adds its own buttons, reading the typed password. */
	protected void addButtons(AlertDialog.Builder builder, EditText password) {
	}

	public boolean isShowing() {
		// False before the first show.
		return mDialog != null && mDialog.isShowing();
	}
}
