/*
 * Tracks where an opened document lives and drives saving it back. initServiceInfo reads the
 * launching Activity's intent extras, updates usage counters, and picks the storage type. It also
 * creates a progress handler, registered for drive sync, whose messages come back to
 * onServiceResult. startUpload sends cloud storages through startCloudUpload, which updates or
 * uploads the file and shows a transfer dialog. onServiceResult advances or closes that dialog,
 * records failure, then forwards every message to an optional listener. mServiceStorage and
 * mPreServiceStorage are shared state: save position type 2 remembers the current storage, and
 * type 5 restores the remembered one.
 */
package com.privenex.common.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.com.infraware.office.link.appcompat.AppCompatProgressDialog;
import com.huawei.hms.pay.R;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.driveapi.utils.PoLinkDriveUtil;
import com.privenex.filemanager.webstorage.CloudFileUtil;
import com.privenex.httpmodule.encryption.PoEncoder;
import com.privenex.office.uxcontrol.uicontrol.TransferProgressDialog;

import java.io.File;

public class PoServiceExecutor implements IPoServiceData, PoServiceInterface, PoServiceProgressHandler.OnServiceResultListener {

	/**
	 * The Activity supplies the intent, preferences, dialogs and fragment manager used throughout.
	 */
	private Activity mContext;

	protected String m_strAccountId;
	protected String m_strFileId;
	protected AppCompatProgressDialog mProgressDialog;

	private PoServiceProgressHandler.OnServiceResultListener m_oOnServiceResultListener;

	private TransferProgressDialog m_oTranferProgress;

	private PoServiceProgressHandler m_oPoServiceProgressHandler;

	/**
	 * Defaults to true and is overwritten from the "myFile" extra in initServiceInfo;
	 * isEnableDirectSaving refuses when false.
	 */
	private boolean m_isMyFile = true;

	private PoDocInfoInterface mPoDocInfoInterface;

	/**
	 * Both start as None, so isEnableDirectSaving returns false until initServiceInfo or
	 * setTargetStorageData replaces them.
	 */
	private PoServiceStorageData mServiceStorage = new PoServiceStorageData(PoServiceStorageType.None);
	private PoServiceStorageData mPreServiceStorage = new PoServiceStorageData(PoServiceStorageType.None);

	private String m_strUploadSavePath;

	/**
	 * Set true only by result 41; cleared by results 30, 39 and 40 and by local saves.
	 */
	private boolean mIsForeGroundUploadFail;

	private boolean misAvailableRewardedAd;

	public PoServiceExecutor(Activity context, PoDocInfoInterface docInfo) {
		mContext = context;
		mPoDocInfoInterface = docInfo;
	}


	@Override
	public void setTargetStorageData(PoServiceStorageData serviceStorage) {
		mServiceStorage = serviceStorage;
	}

	@Override
	public PoServiceStorageData getTargetStorageData() {
		return mServiceStorage;
	}

	@Override
	public String getUploadPath() {
		return m_strUploadSavePath;
	}

	@Override
	public void setUploadPath(String strPath) {
		m_strUploadSavePath = strPath;
	}

	@Override
	public boolean IsCloudUploadFail() {
		return mIsForeGroundUploadFail;
	}


	@Override
	public boolean isAvailableRewardedAd() {
		return misAvailableRewardedAd;
	}

	@Override
	public void setIsAvailableRewardedAd(boolean enable) {
		misAvailableRewardedAd = enable;
	}


	@Override
	public void initServiceInfo() {
		// Runs before the doc info is filled from this intent, so checkDocOpenCount sees whatever
		// isExcuteByOtherApp held before this call.
		checkReviewCount();
		checkDocOpenCount();

		Intent intent = mContext.getIntent();
		Bundle extras = intent.getExtras();

		mPoDocInfoInterface.setFilePath(extras.getString("key_filename"));
		mPoDocInfoInterface.setExcuteByOtherApp(extras.getBoolean("by_other_app", false));
		mPoDocInfoInterface.setExternalDownloadDoc(extras.getBoolean("by_external_download", false));
		mPoDocInfoInterface.setCurrentPath(extras.getString("current_path"));
		// An empty id is normalized to null so later checks need only a null test.
		if (m_strFileId != null && m_strFileId.length() == 0)
		{
			m_strFileId = null;
		}

		m_isMyFile = extras.getBoolean("myFile", true);
		m_strAccountId = extras.getString("key_sync_storage_id");
		// The handler receives sync and transfer messages and calls back into onServiceResult;
		// startCloudUpload passes it on, so this must run first.
		m_oPoServiceProgressHandler = new PoServiceProgressHandler(mContext, mPoDocInfoInterface);
		m_oPoServiceProgressHandler.setOnServiceResultListener(this);
		PoLinkDriveUtil.registSyncCallbackHandler(m_oPoServiceProgressHandler);
		// Called after the setters above because it reads the other-app flags and the file path
		// just stored.
		PoServiceStorageType type = getOpenServiceStorageType();
		// The account id is kept only for cloud types; local and other storages get an empty id.
		mServiceStorage = new PoServiceStorageData(type, type.isCloudStorage() ? m_strAccountId : "");
		// Both fields reference the same object right after init.
		mPreServiceStorage = mServiceStorage;


	}

	@Override
	public boolean startUpload(final String strPath, final String strUploadPath, final int nSavePosType) {

		// A null or missing source file shows an error dialog, only while the Activity is not
		// finishing, and reports failure.
		if(strPath == null || FmFileUtil.isExist(strPath) == false)
		{
			if (mContext != null && mContext.isFinishing() == false) {
				Dialog oDialog = DlgFactory.createDefaultDialog(mContext, mContext.getString(R.string.app_name), 0, mContext.getString(com.privenex.office.reader.team.R.string.string_common_filesave_resultmsg_error), mContext.getString(com.privenex.office.reader.team.R.string.cm_btn_ok), null, null, true, null);
				oDialog.show();
			}
			return false;
		}

		// Cloud types return true as soon as the transfer starts; the outcome arrives later
		// through onServiceResult. Types not listed, such as None or Other, return false.
		switch (mServiceStorage.getServiceStorageType()) {
			case BoxNet:
			case DropBox:
			case OneDrive:
			case SugarSync:
			case Vdisk:
			case UCloud:
			case Frontia:
			case WebDav:
			case Amazon_Cloud:
				startCloudUpload(strPath, strUploadPath,mServiceStorage, nSavePosType);
				return true;
			case LocalStorage:
			case SDCard:
			case USB:
				// Local saves need no transfer here, only the storage bookkeeping below.
				mIsForeGroundUploadFail = false;
				if (nSavePosType == 2) {
					mPreServiceStorage = mServiceStorage;
				} else if (nSavePosType == 5) {
					mServiceStorage = mPreServiceStorage;
				}
				return true;

		}
		return false;
	}

	@Override
	public void startCloudUpload(String strPath, String strUploadPath, PoServiceStorageData storageData, int nSavePosType) {
		File file = new File(strPath);
		// Returns without a progress dialog or any storage change when the file vanished.
		if (file.exists() == false) return;

		FmFileItem oCopyItem = FmFileUtil.makeFileItem(file);
		String originPath = mPoDocInfoInterface.getFilePath();
		// An empty or null target folder falls back to the folder the document was opened from.
		if(strUploadPath == null || strUploadPath.length() < 1)
		{
			strUploadPath = mPoDocInfoInterface.getCurrentPath();
		}

		// same storage, folder and file name as the opened document: update instead of uploading a new file
		if (nSavePosType == 1 && mPreServiceStorage != null
				&& mPreServiceStorage.equals(mServiceStorage)
				&& strUploadPath.equals(mPoDocInfoInterface.getCurrentPath())
				&& oCopyItem.getFullFileName().equals(FmFileUtil.getFileName(originPath))) {
			CloudFileUtil.cloudFileUpdate(mContext, oCopyItem, strUploadPath, storageData, m_oPoServiceProgressHandler);
		} else {
			CloudFileUtil.cloudFileUpload(mContext, oCopyItem, strUploadPath, storageData, m_oPoServiceProgressHandler);
		}

		// Same bookkeeping as the local branch: 2 stores the current storage as previous, 5
		// switches back to it.
		if (nSavePosType == 2) {
			mPreServiceStorage = mServiceStorage;
		} else if (nSavePosType == 5) {
			mServiceStorage = mPreServiceStorage;
		}
		// Passes max 0, so the overload without a maximum is used.
		showTranferProgressDialog(mContext.getString(com.privenex.office.reader.team.R.string.string_filemanager_web_uploading_files), oCopyItem.getFileName(), 0);
	}

	@Override
	public PoServiceStorageType getOpenServiceStorageType() {
		Intent intent = mContext.getIntent();
		Bundle extras = intent.getExtras();
		// -1 marks "no service type extra" and steers to the path-based checks.
		int storageType = -1;

		if (extras !=null ) {
			storageType = extras.getInt("key_sync_service_type", -1);
		}
		// Checked in priority order: explicit extra, other-app or external download, SD card path,
		// USB path, else local. A path containing both the SD and USB prefixes resolves to SDCard
		// because SD is tested first.
		if (storageType != -1) {
			return CloudFileUtil.convertPoServiceStorageType(storageType);
		} else if (mPoDocInfoInterface.isExcuteByOtherApp() || mPoDocInfoInterface.isExternalDownlaodDoc()) {
			return PoServiceStorageType.Other;
		} else if (FmFileDefine.SD_CARD_PATH() != null && mPoDocInfoInterface.getFilePath() != null && mPoDocInfoInterface.getFilePath().contains(FmFileDefine.SD_CARD_PATH())) {
			return PoServiceStorageType.SDCard;
		} else if (FmFileDefine.USB_PATH() != null && mPoDocInfoInterface.getFilePath() != null && mPoDocInfoInterface.getFilePath().contains(FmFileDefine.USB_PATH())) {
			return PoServiceStorageType.USB;
		} else {
			return PoServiceStorageType.LocalStorage;
		}
	}

	@Override
	public void checkReviewCount() {
		SharedPreferences sharedPrefs;

		sharedPrefs = mContext.getSharedPreferences("POLink_REVIEW_pref", Activity.MODE_PRIVATE);

		// Capped at 1: the first call writes 1 and later calls write nothing.
		int nCount = sharedPrefs.getInt("REVIEW_CHECK_COUNT", 0);
		if(nCount < 1){
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt("REVIEW_CHECK_COUNT", nCount+1);
			// commit writes synchronously, so the count is stored before initServiceInfo
			// continues.
			editor.commit();
		}
	}

	@Override
	public void checkDocOpenCount() {
		SharedPreferences sharedPrefs;
		Intent oItent = mContext.getIntent();
		Bundle extras = oItent.getExtras();
		int nServiceStorage = -1;

		if (extras != null) {
			nServiceStorage = extras.getInt("key_sync_service_type", -1);
		}

		PoServiceStorageType storageType = CloudFileUtil.convertPoServiceStorageType(nServiceStorage);
		// Counted only for non-cloud documents not opened by another app. The counter goes 0→1→2
		// and then stops, and OPEN_CHECK_DOC is set on each counted open.
		if (storageType.isCloudStorage() == false && !mPoDocInfoInterface.isExcuteByOtherApp()) {
			sharedPrefs = mContext.getSharedPreferences("POLink_DocOpen_pref", Activity.MODE_PRIVATE);
			int nCount = sharedPrefs.getInt("OPEN_CHECK_COUNT", 0);
			if(nCount < 2){
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("OPEN_CHECK_COUNT", nCount+1);
				editor.putBoolean("OPEN_CHECK_DOC", true);
				editor.commit();
			}
		}
	}

	@Override
	public void showTranferProgressDialog(String strTitle, String strFileName, long max) {

		// A positive size selects the overload that takes a maximum.
		if(max > 0) {
			m_oTranferProgress = TransferProgressDialog.newInstance(strTitle, strFileName, max);
		} else {
			m_oTranferProgress = TransferProgressDialog.newInstance(strTitle, strFileName);
		}
		FragmentTransaction oTransaction = mContext.getFragmentManager().beginTransaction();
		oTransaction.add(m_oTranferProgress, "transfer progress");
		// Allows the add even after the Activity saved its state, at the cost of losing it on
		// restore.
		oTransaction.commitAllowingStateLoss();
		// Cancelling the dialog cancels the cloud transfer through CloudFileUtil.
		m_oTranferProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				CloudFileUtil.cloudFileCancel(mContext);
			}
		});
	}

	@Override
	public boolean isEnableDirectSaving() {

		// Direct saving is refused when the file is not the user's own, no storage is set, or the
		// file sits in the external-open temp folder.
		if(m_isMyFile == false)
			return false;

		if(mServiceStorage.getServiceStorageType().equals(PoServiceStorageType.None))
			return false;

		String filePath = mPoDocInfoInterface.getFilePath();
		if(filePath.contains(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH))
			return false;

		return true;
	}

	@Override
	public void setLastAccessTime(FmFileItem file, FmOperationMode oRootType) {
		// Only local files get an MD5 computed before the access time is recorded.
		if(oRootType == FmOperationMode.LocalStorage){
			file.md5 = PoEncoder.fileToMD5Hash(file.getAbsolutePath());
		}
		PoLinkDriveUtil.setLastAccessTime(mContext, file, oRootType);
	}

	@Override
	public void setOnServiceResultListener(PoServiceProgressHandler.OnServiceResultListener listener) {
		m_oOnServiceResultListener = listener;
	}

	@Override
	public void onServiceResult(int nMsgWhat, Object... params) {

		switch (nMsgWhat) {
			// params come from the handler as (description, progress); zero or negative progress
			// leaves the bar unchanged.
			case 18:
			case 120:

				if(m_oTranferProgress != null) {
					String strStateDesc = (String)params[0];
					int nProgress = (int)params[1];

					if (nProgress > 0) {
						m_oTranferProgress.setPrgress(nProgress);
					}
				}
				break;

			// These codes close the transfer dialog and clear the failure flag.
			case 30:
			case 39:
			case 40:
				mIsForeGroundUploadFail = false;
				if(m_oTranferProgress != null) {
					m_oTranferProgress.dismissAllowingStateLoss();
				}
				break;

			// Marks failure so IsCloudUploadFail returns true until a later clearing result.
			case 41:

				mIsForeGroundUploadFail = true;
				if(m_oTranferProgress != null) {
					m_oTranferProgress.dismissAllowingStateLoss();
				}
				break;
		}

		// Every message, handled above or not, is forwarded after local handling.
		if(m_oOnServiceResultListener != null)
		{
			m_oOnServiceResultListener.onServiceResult(nMsgWhat, params);
		}
	}

	/**
	 * Fixed return values; this class stores no starred time and resolves no path.
	 */
	@Override
	public long getStarredDataTime() {
		return 0;
	}

	@Override
	public void setStarredDataTime(long time) {

	}

	@Override
	public String getFilePath(String strPath) {
		return null;
	}

	@Override
	public int setStarredTime(long starredTime) {
		return 1;
	}
}
