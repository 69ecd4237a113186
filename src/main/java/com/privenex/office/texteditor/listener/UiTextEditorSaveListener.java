package com.privenex.office.texteditor.listener;

import com.privenex.office.common.UxOfficeBaseActivity.SAVETYPE;

/**
 * What the text editor's save manager asks of the editor.
 */
public interface UiTextEditorSaveListener {
	String getFilePath();

	void onChangeFilePath(String path);

	void onChangeFielName(String path);

	void setSelectPath(String folder);

	void saveTextInfo(String path);

	void requestFocus();

	boolean isChanged();

	void finishActivity();

	void setSaveMode(int mode);

	void checkEmptyString();

	boolean isEnableSave();

	void onSaveProgress(boolean saving);

	/** Runs on the save thread: writes the text to path. */
	void onStartSaveProcess(String path, boolean byUser, boolean deleteFile, boolean autoSave);

	void onSaveError(int error);

	void onSaveComplete(boolean autoSave, boolean saveAs, SAVETYPE saveType);

	void onTempSaveComplete(boolean autoSave, boolean saveAs, SAVETYPE saveType);

	void OnSaveDialogCancleDismiss();
}
