package com.privenex.office.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.office.reader.team.R;

/**
 * The progress of a transfer, with a cancel button; without a size it shows percent.
 */
public class TransferProgressDialog extends DialogFragment {
	private DialogInterface.OnCancelListener mCancelListener;
	private int mProgress;

	public static TransferProgressDialog newInstance(String title, String fileName, long max) {
		TransferProgressDialog dialog = new TransferProgressDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("fileName", fileName);
		args.putLong("max", max);
		dialog.setArguments(args);
		return dialog;
	}

	public static TransferProgressDialog newInstance(String title, String fileName) {
		return newInstance(title, fileName, 0);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}

	public void setPrgress(int progress) {
		mProgress = progress;
		ProgressDialog dialog = (ProgressDialog) getDialog();
		if (dialog != null) {
			dialog.setIndeterminate(false);
			dialog.setProgress(progress);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		long max = getArguments().getLong("max");
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(getArguments().getString("title"));
		dialog.setMessage(getArguments().getString("fileName"));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(max > 0 ? (int) max : 100);
		dialog.setIndeterminate(mProgress == 0);
		dialog.setProgress(mProgress);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.string_common_button_cancel), (d, which) -> d.cancel());
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mCancelListener != null)
			mCancelListener.onCancel(dialog);
	}
}
