/*
 * Offers three choices in an AlertDialog and reports each to the listener: positive for read only,
 * neutral for editable, negative for cancel. Dismissing with back or an outside touch also counts
 * as cancel. The listener must be set before show, since each button calls it directly.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.Context;

import com.privenex.office.reader.team.R;

/**
 * The document's author recommends opening it read only: read only, editable, or cancel.
 */
public class UiReadOnlyRecommendDialog {

	public interface OnReadOnlyRecommendDialogListener {
		void onReadOnly();
		void onNotReadOnly();
		void onCanceled();
	}

	private final Context mContext;
	private OnReadOnlyRecommendDialogListener mListener;
	private AlertDialog mDialog;

	public UiReadOnlyRecommendDialog(Context context) {
		mContext = context;
	}

	public void setReadOnlyRecommendListener(OnReadOnlyRecommendDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		mDialog = new AlertDialog.Builder(mContext)
				.setMessage(R.string.slide_read_only_recommended)
				.setPositiveButton(R.string.slide_read_only, (dialog, which) -> mListener.onReadOnly())
				.setNeutralButton(R.string.slide_not_read_only, (dialog, which) -> mListener.onNotReadOnly())
				.setNegativeButton(R.string.string_common_button_cancel, (dialog, which) -> mListener.onCanceled())
				.setOnCancelListener(dialog -> mListener.onCanceled())
				.show();
	}

	/**
	 * False until show has run once.
	 */
	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
}
