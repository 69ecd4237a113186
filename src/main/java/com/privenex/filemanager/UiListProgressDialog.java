/*
 * Shows a cancel-only dialog with the name, position and progress of the item being transferred.
 * createView stores the title and inflates the inner layout, and show(true) builds and shows a
 * fresh dialog. addFileItem, setCurrentProgressCount and setProgress then update the inflated
 * views. show(false) resets the counters and dismisses the dialog, and the Cancel button is
 * forwarded to the registered listener as eUC_ProgressCancel.
 */
package com.privenex.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;

public class UiListProgressDialog implements UiUnitView.OnCommandListener {
	private ProgressBar mHorizontalProgress;

	ProgressItem			mProgressItem							= null;

	protected UiUnitView.OnCommandListener	m_oCommandListener						= null;
	protected Context			mContext								= null;

	/**
	 * Zero-based index of the item in progress; -1 means none, which is displayed as position 0.
	 */
	int						m_nCurrentProcessing					= -1;
	int						m_nTotalProccessCount					= 0;
	boolean					m_bDownloadTitle						= true;
	private boolean			mSetCanceledOnTouchOutside				= false;

	private ProgressBar mItemIndeterminateProgress;

	private TextView m_oCountText, m_oItemNameText;

	private String mTitleText, mNegativeButtonText;

	private Dialog mNativeDialog;

	private View mInnerView									= null;

	public UiListProgressDialog(Context context) {
		mContext = context;
	}

	/**
	 * Must run before addFileItem or setProgress, because those methods write to views that exist
	 * only after an inflate.
	 */
	public void createView(CharSequence title) {

		mTitleText = String.valueOf(title);

		rebuildInnerView();
	}

	private void rebuildInnerView() {

		LayoutInflater oInflater_ = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new layout and repoints every view field, so text or progress set
		// before show(true) is replaced by fresh views.
		mInnerView = oInflater_.inflate(R.layout.dialog_copymove, null);

		mHorizontalProgress = (ProgressBar) mInnerView.findViewById(R.id.item_progress);
		m_oCountText = (TextView) mInnerView.findViewById(R.id.progress_count);
		m_oItemNameText = (TextView) mInnerView.findViewById(R.id.progress_name);
		mItemIndeterminateProgress = (ProgressBar) mInnerView.findViewById(R.id.item_indeterminated_progress);

		mNegativeButtonText = mContext.getString(R.string.string_common_button_cancel);
	}

	/**
	 * Builds the dialog with no positive or neutral button, so only the negative Cancel button
	 * reaches onCommand.
	 */
	private Dialog build() {

		rebuildInnerView();

		Dialog mNiDlg = DlgFactory
				.createDefaultDialogWithView(mContext,
						mTitleText,
						0, null,
						null, // positive button text
						mNegativeButtonText, null, // neutral button text
						mInnerView, mSetCanceledOnTouchOutside,
						new DialogListener() {

							@Override
							public void onClickDialogItem(boolean POSITIVE, boolean NEGATIVE, boolean NEUTRAL, int whichDialog) {
								if (NEGATIVE) {
							// user requested cancel
									UiListProgressDialog.this.onCommand(null, UiEnum.EUnitCommand.eUC_DialogNegativeDismiss);
								}
							}
						});
		// Blocks dismissal by the back key, so the transfer can only be stopped through Cancel.
		mNiDlg.setCancelable(false);
		return mNiDlg;
	}

	/**
	 * Showing again while the dialog is visible does nothing; a BadTokenException from a window
	 * that is going away is swallowed, and the dialog stays assigned.
	 */
	public void show(boolean show) {
		if (show) {
			if (!isShow()) {
				mNativeDialog = build();
				if (mNativeDialog != null) {
					try {
						mNativeDialog.show();
					} catch (WindowManager.BadTokenException e) {

						/*
						 * 팝업 show 중에 Activity Pause
						 */
					}
				}
			}
		} else {
			if( mNativeDialog != null) {
				// Resets the counters and the download mode so the next transfer starts from an
				// empty count.
				m_nCurrentProcessing = -1;
				m_bDownloadTitle = true;
				m_nTotalProccessCount =  0;
				ViewGroup mViewGroup = (ViewGroup) mInnerView.getParent();
				mViewGroup.removeView(mInnerView);
				
				mNativeDialog.dismiss();		
				mNativeDialog = null;			
			}
		}
		
	}

	/**
	 * Updates a visible dialog at once; the stored text is also used by the next build.
	 */
	public void setTitle(int id) {
		mTitleText = mContext.getString(id);
		if (mNativeDialog != null)
			mNativeDialog.setTitle(mTitleText);
	}

	public boolean isShow() {
		return mNativeDialog != null && mNativeDialog.isShowing();
	}

	public void registerCommandListener(UiUnitView.OnCommandListener listener) {
		m_oCommandListener = listener;
	}

	/**
	 * Null items are ignored. The progress maximum is the item size narrowed to int, and the bar
	 * starts at 0 in the waiting state.
	 */
	public void addFileItem(FmFileItem newItem) {
		if (null == newItem) {
			return;
		}

		ProgressItem progressItem_ = new ProgressItem();

		progressItem_.nType = FmFileUtil.getResID(newItem.getFileExtType());
		progressItem_.nFileSize = (int)newItem.getSize();
		progressItem_.szFilename = newItem.getFullFileName();
		progressItem_.szFilePath = newItem.getAbsolutePath();
		progressItem_.max = (int)newItem.m_nSize;
		mProgressItem = progressItem_;

		updateProgressText();

		setMax(progressItem_.max);
		setProgress(ProgressStatus.PROGRESS_WAITING, 0);
	}

	/**
	 * Only stores the values; the count text changes on the next addFileItem or setModeAsDownload.
	 */
	public void setCurrentProgressCount(int currentProcess, int totalProccessCount) {
		m_nCurrentProcessing = currentProcess;
		m_nTotalProccessCount = totalProccessCount;

	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mSetCanceledOnTouchOutside = cancel;
	}

	/**
	 * Changes only the stored title, so an open dialog keeps its title until it is rebuilt.
	 */
	public void setModeAsDownload(boolean download) {
		m_bDownloadTitle = download;
		updateWebTitle();
	}

	public enum ProgressStatus {
		PROGRESS_WAITING, PROGRESS_CANCELLED, PROGRESSING, PROGRESS_COMPLETED
	}

	class ProgressItem {
		String szFilename = null;
		int max;
		int nType = -1;
		int nProgress = -1;
		ProgressStatus progressStatus;
		String szFilePath = null;
		int nFileSize = -1;
	}

	/**
	 * Any positive value counts as progressing; 0 or less is treated as waiting.
	 */
	public void setProgress(int value) {
		setProgress((value > 0) ? ProgressStatus.PROGRESSING : ProgressStatus.PROGRESS_WAITING, value);
	}

	public void setMax(int value) {
		mHorizontalProgress.setMax(value);
	}

	/***********************************************************
	 * 파일 하나에 대한 progress를 설정한다.
	 * 
	 * @param status
	 *            : 상태
	 * @param value
	 *            : 파일 하나에 대한 progress
	 ***********************************************************/
	public void setProgress(ProgressStatus status, int value) {

		if (mProgressItem == null)
			return;

		mProgressItem.progressStatus = status;
		mProgressItem.nProgress = value;

		switch (mProgressItem.progressStatus) {
		case PROGRESS_WAITING: {
			showHorizontalProgress();
			mHorizontalProgress.setProgress(0);
		}
			break;
		case PROGRESS_CANCELLED: {
			showHorizontalProgress();
		}
			break;
		case PROGRESSING: {
			// A maximum below 1 means the size is unknown, so an indeterminate spinner is shown
			// instead of the bar.
			if (mProgressItem.max < 1) {
				showIndeterminateProgress();
				break;
			}
			// Skipped when nFileSize is -1; the bar is written only when the value has changed.
			if (mProgressItem.nFileSize > -1) {
				showHorizontalProgress();
				if (mHorizontalProgress.getProgress() != mProgressItem.nProgress) {
					mHorizontalProgress.setProgress(mProgressItem.nProgress);
				}
			}
		}
			break;
		case PROGRESS_COMPLETED: {
			showHorizontalProgress();
			// Completion fills the bar to its maximum, whatever the last value was.
			mHorizontalProgress.setProgress(mHorizontalProgress.getMax());
		}
			break;
		}
	}

	public void setIndeterminateProgress(boolean indeterminate) {
		if (indeterminate) {
			showIndeterminateProgress();
		} else {
			showHorizontalProgress();
		}
	}

	private void updateWebTitle() {

		String title = null;
		String downloading = mContext.getString(R.string.string_filemanager_web_downloading_files);
		String uploading = mContext.getString(R.string.string_filemanager_web_uploading_files);

		if (m_bDownloadTitle) {
			title = downloading;
		} else {
			title = uploading;
		}											

		updateProgressCount();

		mTitleText = title;
	
	}

	private void updateProgressText() {
		updateProgressCount();
		updateProgressItemName();
	}

	private void updateProgressCount() {

		// Example: index 2 of 5 shows " (3/5)"; with one item or none, the count is hidden.
		int currentPosition = m_nCurrentProcessing + 1;
		if (1 >= m_nTotalProccessCount) {
			m_oCountText.setVisibility(View.GONE);
		} else {
			m_oCountText.setVisibility(View.VISIBLE);

			String curposAndTotal = " (" + currentPosition + "/" + m_nTotalProccessCount + ")";

			m_oCountText.setText(curposAndTotal);
		}
		
	}

	private void updateProgressItemName() {


		if (mProgressItem == null)
			return;

		if (mProgressItem.szFilename != null) {
			m_oItemNameText.setText(mProgressItem.szFilename);
		}
	}

	private void showIndeterminateProgress() {
		mHorizontalProgress.setVisibility(View.GONE);
		mItemIndeterminateProgress.setVisibility(View.VISIBLE);
	}

	private void showHorizontalProgress() {
		mHorizontalProgress.setVisibility(View.VISIBLE);
		mItemIndeterminateProgress.setVisibility(View.GONE);
	}

	@Override
	public void onCommand(UiUnitView unitView, UiEnum.EUnitCommand unitCommand, Object... params) {
		switch (unitCommand) {
		case eUC_DialogNegativeDismiss:
			if (m_oCommandListener != null)
				m_oCommandListener.onCommand(unitView, UiEnum.EUnitCommand.eUC_ProgressCancel, params);
			break;
		}
	}
}
