/*
 * Shows a transfer's progress in a ProgressDialog built from the fragment's arguments: newInstance
 * stores the title, file name and optional size, onCreateDialog reads them, and setPrgress moves
 * the bar. A size of zero or more gives a horizontal bar; with no size the dialog is
 * indeterminate. Cancelling goes through the fragment's onCancel to the registered listener.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The progress of one file's transfer: a bar up to the file's size, or a spinner when the size is
 * unknown. Cancelling reports to the cancel listener.
 */
public class TransferProgressDialog extends DialogFragment {
	private DialogInterface.OnCancelListener mCancelListener;
	private ProgressDialog mDialog;

	/**
	 * Builds on the two-argument overload and adds "max" to its bundle.
	 */
	public static TransferProgressDialog newInstance(String title, String fileName, long max) {
		TransferProgressDialog dialog = newInstance(title, fileName);
		dialog.getArguments().putLong("max", max);
		return dialog;
	}

	public static TransferProgressDialog newInstance(String title, String fileName) {
		TransferProgressDialog dialog = new TransferProgressDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("fileName", fileName);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}

	/**
	 * Ignored until onCreateDialog has built the dialog.
	 */
	public void setPrgress(int progress) {
		if (mDialog != null)
			mDialog.setProgress(progress);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// -1 marks an unknown size, which makes the dialog indeterminate.
		long max = getArguments().getLong("max", -1);
		mDialog = new ProgressDialog(getActivity());
		mDialog.setTitle(getArguments().getString("title"));
		mDialog.setMessage(getArguments().getString("fileName"));
		mDialog.setIndeterminate(max < 0);
		if (max >= 0) {
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Clamped to int: a 3,000,000,000 byte file gets a max of 2,147,483,647, so progress
			// must be given on the same scale.
			mDialog.setMax((int) Math.min(max, Integer.MAX_VALUE));
		}
		return mDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The listener is optional; with none set the cancel only closes the dialog.
		if (mCancelListener != null)
			mCancelListener.onCancel(dialog);
	}
}
