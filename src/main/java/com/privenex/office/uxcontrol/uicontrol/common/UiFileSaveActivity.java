/*
 * Hosts the save path dialog fragment in its own activity. onCreate reads the intent extras into a
 * new dialog, or reuses the one the fragment manager kept after recreation, and registers itself
 * as listener. A chosen path is put into the result intent, a cancel sets RESULT_CANCELED, and the
 * dialog's dismissal finishes the activity unless it is only being recreated. It also answers the
 * fragment's document info queries from its fields and the intent.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.common.service.PoDocInfoInterface;
import com.privenex.common.service.PoServiceInterface;

/**
 * The phone form of the save dialog (request 71): shows UiFileSaveDialogFragment for the extras
 * and returns the choice as "SaveMode", "currentPath", "fullPath" and "PoServiceStorageData".
 */
public class UiFileSaveActivity extends AppCompatActivity implements UiFileSaveDialogFragment.OnSavePathDialogListener, PoDocInfoInterface {

	private String mFilePath;
	private String mCurrentPath;
	private boolean mByOtherApp;
	private boolean mExternalDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mFilePath = intent.getStringExtra("Filepath");
		// A fragment restored after a configuration change is found by tag, so no second dialog is
		// shown.
		UiFileSaveDialogFragment dialog = (UiFileSaveDialogFragment) getSupportFragmentManager().findFragmentByTag(UiFileSaveDialogFragment.TAG);
		if (dialog == null) {
			// The SaveMode extra is an ordinal; without it the first mode is used.
			dialog = UiFileSaveDialogFragment.newInstance(UiFileSaveDialogFragment.SaveMode.values()[intent.getIntExtra("SaveMode", 0)]);
			dialog.setFileName(mFilePath);
			dialog.setNewDoc(intent.getBooleanExtra("isNewDoc", false));
			if (intent.hasExtra("currentPath"))
				dialog.setCurrentPath(intent.getStringExtra("currentPath"));
			dialog.setOpenStorageType(intent.getIntExtra("openStorage", 0));
			dialog.show(getSupportFragmentManager(), UiFileSaveDialogFragment.TAG);
		}
		// Runs on every create, so the current activity instance, not a destroyed one, receives
		// the callbacks.
		dialog.setOnSaveListener(this, this);
	}

	@Override
	public void OnFilePathSelected(UiFileSaveDialogFragment.SaveMode mode, String currentPath, String fullPath,
								   PoServiceInterface.PoServiceStorageData saveData) {
		// Only sets the result; the activity finishes when the dialog is dismissed.
		setResult(RESULT_OK, new Intent().putExtra("SaveMode", mode.ordinal()).putExtra("currentPath", currentPath)
				.putExtra("fullPath", fullPath).putExtra("PoServiceStorageData", saveData));
	}

	@Override
	public void OnSaveDialogCancelDismiss() {
		setResult(RESULT_CANCELED);
	}

	@Override
	public void OnSaveDialogDismiss() {
		// A dismissal during a configuration change leaves the activity alive for the restored
		// dialog.
		if (!isChangingConfigurations())
			finish();
	}

	@Override
	public int getDocExtensionType() {
		// -1 when the caller gave no document type.
		return getIntent().getIntExtra("docextensionType", -1);
	}

	public void refreshPODriveFolderList() {
		// Does nothing when the dialog is not attached.
		UiFileSaveDialogFragment dialog = (UiFileSaveDialogFragment) getSupportFragmentManager().findFragmentByTag(UiFileSaveDialogFragment.TAG);
		if (dialog != null)
			dialog.refreshPODriveFolderList();
	}

	@Override
	public void setFilePath(String path) {
		mFilePath = path;
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	@Override
	public void setExcuteByOtherApp(boolean byOtherApp) {
		mByOtherApp = byOtherApp;
	}

	@Override
	public boolean isExcuteByOtherApp() {
		return mByOtherApp;
	}

	@Override
	public void setExternalDownloadDoc(boolean externalDownload) {
		mExternalDownload = externalDownload;
	}

	@Override
	public boolean isExternalDownlaodDoc() {
		return mExternalDownload;
	}

	@Override
	public void setCurrentPath(String path) {
		mCurrentPath = path;
	}

	@Override
	public String getCurrentPath() {
		return mCurrentPath;
	}
}
