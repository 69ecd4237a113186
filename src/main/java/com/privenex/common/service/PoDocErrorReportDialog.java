/*
 * Shows a report dialog for a document open or save failure, with the error code in its title.
 * Callers first store the code, file info and save/open mode with createDialog and set a listener.
 * Then they call show, which builds the dialog once and reuses it. Values changed after the first
 * show are not reflected because the dialog is never rebuilt.
 */
package com.privenex.common.service;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;

public class PoDocErrorReportDialog {

	private Context  mContext;

	private Dialog mNativeDialog;
	private int mErrorCode;
	private String mFileId;
	private boolean mIsSaveError;
	private DialogListener mListener;
	private String mFilePath;

	/**
	 * Maps open-error codes to message resources. Every code, listed or not, currently shares one message.
	 */
	private final static SparseArray<Integer> ERROR_STRING_MAP;

	static {
		ERROR_STRING_MAP = new SparseArray<>();
		ERROR_STRING_MAP.append(0, R.string.open_error_doc);
		ERROR_STRING_MAP.append(-1, R.string.open_error_doc);
		ERROR_STRING_MAP.append(-2, R.string.open_error_doc);
		ERROR_STRING_MAP.append(-3, R.string.open_error_doc);
		ERROR_STRING_MAP.append(-4, R.string.open_error_doc);
		ERROR_STRING_MAP.append(-6, R.string.open_error_doc);
	}

	public PoDocErrorReportDialog(Context context) {
		mContext = context;
	}

	/**
	 * Only stores values; nothing is built until show is called. Must precede the first show,
	 * since the title is computed at build time.
	 */
	public void createDialog(int errorCode, boolean isSaveError, String fileId, String filePath){
		mErrorCode = errorCode;
		mFileId = fileId;
		mIsSaveError = isSaveError;
		mFilePath = filePath;
	}

	public void setDialogListener(DialogListener listener){
		mListener   = listener;
	}

	private Dialog build(){
		Dialog dialog = DlgFactory.createCustomDialog(mContext, getTitleString(), 0, mContext.getString(R.string.report_cs_doc_open_error), mContext.getString(R.string.po_menu_title_send), mContext.getString(R.string.close), mContext.getString(R.string.error_code_detail), false, mListener);
		// Back and outside taps cannot dismiss it, so the listener's buttons are the only way out.
		dialog.setCancelable(false);

		return dialog;
	}

	private String getTitleString() {
		// The code is formatted into the resource as text, e.g. mErrorCode -3 becomes "-3" inside
		// the error-code line.
		String errorText = mContext.getString(R.string.open_doc_error_code, String.valueOf(mErrorCode));

		String messageString = null;
		// A save error gets a title only for codes 0 and -1; any other code leaves messageString
		// null.
		if (mIsSaveError) {
			switch (mErrorCode) {
			case 0:
			case -1:
                messageString = mContext.getString(R.string.doc_error_save) + "\n" + errorText;
				break;
			}
		} else {
			// get with a default covers codes absent from the map, e.g. -5 still resolves to
			// open_error_doc.
			messageString = mContext.getString(ERROR_STRING_MAP.get(mErrorCode, R.string.open_error_doc)) + "\n" + errorText;
		}
		return messageString;
	}

	public void show() {
		// Lazy, one-time build: the first show captures the title and listener, and later calls
		// reuse that dialog.
		if (mNativeDialog == null) {
			mNativeDialog = build();
		}
		mNativeDialog.show();
	}
}
