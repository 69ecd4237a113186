/*
 * Drives saving for the text editor: it picks between an in-place save, a restore-path save and a
 * save-as flow, shows confirm, progress and toast messages, and hands the actual write to the
 * listener. saveFile(SAVETYPE) and the close-confirm dialog choose the route; save-as picks come
 * back through OnFilePathSelected. Every in-place route ends in startSaveProgress, whose
 * SaveProgress thread checks the path and calls onStartSaveProcess. It then posts the progress
 * dismissal and onSaveComplete to mHandler. mSavingType carries the save intent through these
 * steps, and onSaveComplete resets it to None along with the new, web, restore and save-as flags.
 */
package com.privenex.office.texteditor.manager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.CommonContext;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.service.PoDocInfoInterface;
import com.privenex.common.service.PoServiceExecutor;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.common.service.PoServiceInterface.PoServiceStorageData;
import com.privenex.common.service.PoServiceStorageType;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.USBStorageScanner;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.office.common.UxOfficeBaseActivity.SAVETYPE;
import com.privenex.office.reader.team.R;
import com.privenex.office.saf.SafHelper;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.listener.UiTextEditorSaveListener;
import com.privenex.office.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment.SaveMode;
import com.privenex.office.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.office.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.office.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

import java.io.File;

public class UiTextEditorSaveManager implements UiFileSaveDialogFragment.OnSavePathDialogListener {
    private static final String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";

    private AppCompatActivity mActivity;
    private Handler mHandler;
    private UiTextEditorSaveListener mListener;
    private PoDocInfoInterface mDocSyncInterface;
    private PoServiceExecutor mServiceInterface;
    /**
     * Save intent carried across the async steps; the listener receives it in onSaveComplete, and
     * it is reset to None afterwards or when a save is cancelled or refused for lack of network.
     */
    private SAVETYPE mSavingType = SAVETYPE.None;
    private UiMessageDialog mSaveConfirmDialog = null;
    private UiFileSaveDialogFragment mFileSaveDialog = null;
    private boolean mIsPreviewTempFile = false;
    private boolean mIsRestoreFile = false;
    private boolean mIsRestoreNewFile = false;
    private boolean mIsNewFile = false;
    private boolean mIsWebFile = false;
    private boolean mIsAutoSaveMode = false;
    private boolean mIsSaveAs = false;
    private int     mDocExtensionType = 12;
    private Toast mToast = null;
    private String mRestoreFilePath;
    private String mRestoreOriginalFilePath;
    private USBStorageScanner mUsbStorageScanner = null;
    ProgressDialog mProgressDialog = null;
    private PoServiceStorageType mOpenStorageType;

    public UiTextEditorSaveManager(AppCompatActivity activity) {
        mActivity = activity;
        // Handler() binds to the looper of the thread that builds this manager, so runnables
        // posted from SaveProgress run on that thread.
        mHandler = new Handler();
    }

    public void setListener(UiTextEditorSaveListener listner, PoDocInfoInterface docSyncInterface, PoServiceInterface serviceInterface) {
        mListener = listner;
        mDocSyncInterface = docSyncInterface;
        // The argument is cast to PoServiceExecutor, so passing any other PoServiceInterface
        // implementation throws ClassCastException here.
        mServiceInterface = (PoServiceExecutor)serviceInterface;
    }

    public void setFileInfo(boolean isNewFile, boolean isWebFile, boolean bTempFileOpen, boolean isRestoreFile, boolean isRestoreNewFile, String restoreOrignialFilePath) {
        mIsPreviewTempFile = bTempFileOpen;
        mIsRestoreFile = isRestoreFile;
        mIsRestoreNewFile = isRestoreNewFile;
        mIsNewFile = isNewFile;
        mIsWebFile = isWebFile;
        mRestoreOriginalFilePath = restoreOrignialFilePath;
    }

    public void setOpenStorageType(PoServiceStorageType type) {
        mOpenStorageType = type;
    }

    public boolean isRestoreFile() { return mIsRestoreFile; }
    public boolean isNewFile() { return mIsNewFile; }
    public boolean isWebFile() { return mIsWebFile; }
    public boolean isTempFile() { return mIsPreviewTempFile; }

    /**
     * Routes a save request. A new, web or restore-new document, or a service without direct
     * saving, always goes to the save-as dialog. A restore file saves into its original folder.
     * Anything else saves in place as SavingThenUpload, unless cloud storage has no network or the
     * path check below shows a dialog.
     */
    public void saveFile(SAVETYPE saveType) {
        mSavingType = saveType;
        // A fresh scanner is made on every call because isPathExternalOnKitKat only checks USB
        // mounting when this field is non-null.
        mUsbStorageScanner = new USBStorageScanner(CommonContext.getApplicationContext());

        if( mIsNewFile || mIsWebFile || mIsRestoreNewFile || !mServiceInterface.isEnableDirectSaving()) {
            showSaveAsDialog();
        } else if(mIsRestoreFile) {
            onRestoreFileSave();
        } else {
            if(mServiceInterface.getOpenServiceStorageType().isCloudStorage() && (DeviceUtil.isNetworkEnable(mActivity) == false)) {
                showToast(mActivity.getResources().getString(R.string.string_err_network_connect), Toast.LENGTH_SHORT);
                // Cancelled before any work, so the intent is cleared and a later completion
                // cannot act on a stale type.
                mSavingType = SAVETYPE.None;
                return ;
            }

            //만약 킷캣제한으로 인해 문서를 불러오지 못한 경우, 저장 시도시 또 킷캣제한으로 인해 Alert 창을 띄우도록 하자.
            if(isPathExternalOnKitKat(mListener.getFilePath()))
                return ;

            mSavingType = SAVETYPE.SavingThenUpload;
            startSaveProgress(mListener.getFilePath(), false);
        }
    }

    /**
     * mRestoreOriginalFilePath is used as a folder: the current file's FmFileUtil.getFullName is
     * appended after a slash. The listener is told of the new path before the save starts. If that
     * folder is gone, the user picks a location instead.
     */
    private void onRestoreFileSave() {
        //만약 킷캣제한으로 인해 문서를 불러오지 못한 경우, 저장 시도시 또 킷캣제한으로 인해 Alert 창을 띄우도록 하자.
        if(FmFileUtil.isExist(mRestoreOriginalFilePath)) {
            if(isPathExternalOnKitKat(mRestoreOriginalFilePath) == false) {
                String strNewPath = mRestoreOriginalFilePath + "/" + FmFileUtil.getFullName(mListener.getFilePath());
                mListener.onChangeFilePath(strNewPath);
                startSaveProgress(strNewPath, false);
            }
        } else { // restore  원본 문서가 지워진 경우
            showSaveDialog(SaveMode.SAVE);
        }
    }

    /**
     * Checks the target before the engine writes, returning false after reporting the problem. For
     * SD or USB paths that need SAF, it may prompt for write permission. Otherwise it swaps in a
     * temporary path and records it in the activity's mEngineSavePath for later use. Only that
     * temporary path gets the file-permission check.
     */
    private boolean saveFile(String path) {
        String strSavePath = path;
        if (SafHelper.isNeedSafOnSd(strSavePath) == true) {
            boolean isNeedGrantUri = ExtStorageUtils.isAvailableGrantExtSdcardWritePermission();
            boolean isAutoSavePermitted = ExtStorageUtils.isWritableNormalOrSaf(FmFileDefine.SD_CARD_PATH());
            if (isNeedGrantUri && !isAutoSavePermitted) {
                // The progress dialog may already be showing when this runs from SaveProgress, so
                // it is closed before the permission prompt appears.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                SafHelper.showNeedToExtSDCardWritePermission(((UxTextEditorActivity) mActivity), false);
                return false;
            }
            if (mActivity instanceof UxTextEditorActivity) {
                strSavePath = ((UxTextEditorActivity) mActivity).getTempSavePathForSAF(strSavePath);
                ((UxTextEditorActivity) mActivity).mEngineSavePath = strSavePath;
            }
        } else if (SafHelper.isNeedSafOnUsb(strSavePath) == true) {
            boolean isNeedGrantUri = ExtStorageUtils.isAvailableGrantUSBWritePermission();
            boolean isAutoSavePermitted = ExtStorageUtils.isWritableNormalOrSaf(FmFileDefine.USB_PATH());
            if (isNeedGrantUri && !isAutoSavePermitted) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                SafHelper.showNeedToUSBWritePermission(((UxTextEditorActivity) mActivity), false);
                return false;
            }
            if (mActivity instanceof UxTextEditorActivity) {
                strSavePath = ((UxTextEditorActivity) mActivity).getTempSavePathForSAF(strSavePath);
                ((UxTextEditorActivity) mActivity).mEngineSavePath = strSavePath;
            }
        }
        try {
            File file = new File(strSavePath);
            // An existing file must be writable, and a new file's parent folder must be. For
            // example, a read-only existing file yields onSaveError(0). A path with no parent
            // makes getParentFile return null, and the resulting exception is caught below with
            // the same error 0.
            if ((file.exists() == true && file.canWrite() == false) || (file.exists() == false && file.getParentFile().canWrite() == false)) {
                mListener.requestFocus();
                onSaveError(0);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSaveError(0);
            return false;
        }
        mListener.requestFocus();
        return true;
    }

    /**
     * Returns true when it has shown the storage-limitation dialog, and the caller must stop then.
     * Any button in that dialog opens the save dialog. From Android M up, this applies only when
     * USB storage is mounted and the path lies inside the app's files or cache folder. On exactly
     * KitKat, it applies to any path under the SD card root.
     */
    private boolean isPathExternalOnKitKat(String path) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.M) {
            if (mUsbStorageScanner != null && mUsbStorageScanner.isMountedUSBStorage()) {
                if (path.contains(mActivity.getFilesDir().getPath()) || path.contains(mActivity.getCacheDir().getPath())) {
                    PoLinkServiceUtil.showKitkatLimitationInformDialog(mActivity, new DialogListener() {
                        @Override
                        public void onClickDialogItem(boolean checkbox, boolean thisFile, boolean allFile, int button) {
                            showSaveDialog(SaveMode.SAVE);
                        }
                    });
                    return true;
                }
            }
        } else if (version == android.os.Build.VERSION_CODES.KITKAT) {
            if (path.startsWith(FmFileDefine.SD_CARD_PATH())) {
                PoLinkServiceUtil.showKitkatLimitationInformDialog(mActivity, new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean checkbox, boolean thisFile, boolean allFile, int button) {
                        showSaveDialog(SaveMode.SAVE);
                    }
                });
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false without showing anything when the text is unchanged and this is not a restore
     * file. Otherwise it shows the three-button close dialog and returns true. The dialog is built
     * once and reused; its title, message and buttons are reset on each call, so a change in
     * restore state shows the matching message.
     */
    public boolean saveAsConfirm() {
        if(mListener.isChanged() == false && !mIsRestoreFile)
            return false;

        if (mSaveConfirmDialog == null) {
            if(mIsRestoreFile) {
                mSaveConfirmDialog = new UiMessageDialog(mActivity,
                        mActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title),
                        mActivity.getResources().getString(R.string.string_slideshow_save),
                        EUnitStyle.eUS_Dialog3Button);
                mSaveConfirmDialog.createView();
            }else {
                mSaveConfirmDialog = new UiMessageDialog(mActivity,
                    mActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title),
                    mActivity.getResources().getString(R.string.string_doc_close_save_confirm_message),
                    EUnitStyle.eUS_Dialog3Button);
                mSaveConfirmDialog.createView();
            }
        } else {
            if(mIsRestoreFile) {
                mSaveConfirmDialog.setTitle(mActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
                mSaveConfirmDialog.setTextMessage(mActivity.getResources().getString(R.string.string_slideshow_save));
            }else {
                mSaveConfirmDialog.setTitle(mActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
                mSaveConfirmDialog.setTextMessage(mActivity.getResources().getString(R.string.string_doc_close_save_confirm_message));
            }
        }

        mSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
        mSaveConfirmDialog.setNeutralText(R.string.string_common_button_cancel);
        mSaveConfirmDialog.setNegativeText(R.string.string_filesave_nosave);

        //다이얼로그 버튼 리스너
        mSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
        mSaveConfirmDialog.setNeutralDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
        mSaveConfirmDialog.setNegativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_No, 0);
        mSaveConfirmDialog.setCancelDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
        mSaveConfirmDialog.registerCommandListener(new OnCommandListener() {
            @Override
            public void onCommand(UiUnitView uv, EUnitCommand eCommand, Object... userData) {
                switch (eCommand) {
                    case eUC_Doc_Close_Save_Confirm: {
                        // Documents that cannot be saved in place go through save-as. The intent
                        // is set after the dialog opens because the chosen path arrives later, in
                        // OnFilePathSelected. That method turns SavingThenClose into
                        // SavingUploadAndClose.
                        if (mIsNewFile || mIsPreviewTempFile || !mServiceInterface.isEnableDirectSaving()) {
                            if(mListener.isChanged()) {
                                showSaveAsDialog();
                                mSavingType = SAVETYPE.SavingThenClose;
                            } else {
                                showToast(mActivity.getString(R.string.string_caution_not_modified), Toast.LENGTH_LONG);
                            }
                        } else if(mIsRestoreFile) {
                            // A restore file reuses the normal router, which calls
                            // onRestoreFileSave because mIsRestoreFile is set.
                            mSavingType = SAVETYPE.SavingThenClose;
                            saveFile(mSavingType);
                            if( mSavingType == SAVETYPE.SavingThenUpload)
                                mSavingType = SAVETYPE.SavingUploadAndClose;
                        } else {
                            mUsbStorageScanner = new USBStorageScanner(CommonContext.getApplicationContext());
                            // From Lollipop up, a mounted USB storage sends even an in-place
                            // close-save through the save-as dialog.
                            if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP) && mUsbStorageScanner.isMountedUSBStorage()) {
                                showSaveAsDialog();
                            } else {
                                mListener.setSaveMode(1);

                                startSaveProgress(mListener.getFilePath(), false);

                                // Set after the thread starts; the completion is posted through
                                // mHandler, so when that is this thread it runs after this
                                // assignment and sees the close intent.
                                mSavingType = SAVETYPE.SavingUploadAndClose;
                            }
                        }
                    }
                        break;

                    case eUC_Doc_Close_Save_No:
                        mListener.finishActivity();
                        break;

                    case eUC_Doc_Close_Save_Cancel: {
                        // Cancel from the button or by dismissing the dialog both clear the
                        // intent, so nothing pending survives.
                        mSavingType = SAVETYPE.None;
                    }
                            break;
                }
            }
        });
        mSaveConfirmDialog.show(true);
        return true;
    }

    public void showSaveAsDialog() {
        showSaveDialog(SaveMode.SAVE);
    }

    /**
     * Tablets show a dialog fragment and ignore the call while one is visible. Phones launch
     * UiFileSaveActivity with request code 71, passing its inputs as intent extras, and the result
     * comes back through the activity. Either way a restore file opens at its original folder.
     */
    protected void showSaveDialog(SaveMode mode) {
        if ( DeviceUtil.isTablet(mActivity) ) {    // Tablet
            if ( mFileSaveDialog != null && mFileSaveDialog.isVisible() ) {
                // 다이얼로그가 디스플레이 되어 있으면 패스.
                return;
            }
            mFileSaveDialog = UiFileSaveDialogFragment.newInstance(mode);
            mFileSaveDialog.setFileName(mListener.getFilePath());
            mFileSaveDialog.setNewDoc(isNewFile());

            if(isRestoreFile()) {
                mFileSaveDialog.setCurrentPath(mRestoreOriginalFilePath);
            }

            mFileSaveDialog.show(mActivity.getSupportFragmentManager(), "file_save");
            // The listeners and service are attached after show() is called on the fragment.
            mFileSaveDialog.setOnSaveListener(mDocSyncInterface, this);
            mFileSaveDialog.setServiceInterface(mServiceInterface);
            // mOpenStorageType must have been set through setOpenStorageType before this runs,
            // because ordinal() is called on it without a null check.
            mFileSaveDialog.setOpenStorageType(mOpenStorageType.ordinal());
        } else {
            Intent intent = new Intent(mActivity, UiFileSaveActivity.class);
            intent.putExtra("PoServiceStorageData", mServiceInterface.getTargetStorageData());
            intent.putExtra("SaveMode", mode.ordinal());
            intent.putExtra("Filepath", mListener.getFilePath());
            intent.putExtra("docextensionType", mDocExtensionType);
            intent.putExtra("docextensionType", mDocExtensionType);
            intent.putExtra("isNewDoc", isNewFile());
            intent.putExtra("openStorage", mOpenStorageType.ordinal());
            if( isRestoreFile() ) {
                intent.putExtra("currentPath", mRestoreOriginalFilePath);
            }
            mActivity.startActivityForResult(intent, 71);
        }
    }

    @Override
    public void OnFilePathSelected(SaveMode mode, String path, String targetUri, PoServiceInterface.PoServiceStorageData retStorage) {
        if(mode == SaveMode.SAVE) {
            mIsSaveAs = true;
            mListener.setSelectPath(path);
            if(mSavingType == SAVETYPE.SavingThenClose)
                mSavingType = SAVETYPE.SavingUploadAndClose;
            else
                mSavingType = SAVETYPE.SavingThenUpload;

            if (targetUri != null && targetUri.length() > 0) {
                mListener.onChangeFilePath(targetUri);
            }

            mServiceInterface.setTargetStorageData(retStorage);

            startSaveProgress(mListener.getFilePath(), false);
        }
    }

    @Override
    public void OnSaveDialogCancelDismiss() {
        mListener.OnSaveDialogCancleDismiss();
    }

    @Override
    public void OnSaveDialogDismiss() {
        //Nothing
    }

    /**
     * Reports to the listener and shows the error text with the code in brackets; error 0 shows
     * the message followed by "(0)". Auto-save mode is cleared so the next save checks for empty
     * text again.
     */
    private void onSaveError(int error) {
        mListener.onSaveError(error);
        String strErrorMsg = mActivity.getString(R.string.string_common_filesave_resultmsg_error) +"("+error+")";
        showToast(strErrorMsg, Toast.LENGTH_LONG);
        mIsAutoSaveMode = false;
    }

    private void onSaveComplete() {
        // 저장이 끝났으면 NewFile , WebFile 플래그는 초기화.
        mIsNewFile = false;
        mIsWebFile = false;

        // SAF 임시 경로로 저장한 경우 onTempSaveComplete를 호출한다.
        if(mActivity instanceof UxTextEditorActivity) {
            // A non-null mEngineSavePath means saveFile redirected the write to a SAF temporary
            // path. That file still has to be copied to its real target, so the listener gets
            // onTempSaveComplete.
            if (((UxTextEditorActivity) mActivity).mEngineSavePath != null)
                mListener.onTempSaveComplete(mIsAutoSaveMode, mIsSaveAs, mSavingType);
            else
                mListener.onSaveComplete(mIsAutoSaveMode, mIsSaveAs, mSavingType);
        } else {
            mListener.onSaveComplete(mIsAutoSaveMode, mIsSaveAs, mSavingType);
        }

        // Cleared only after the listener has read mSavingType and mIsSaveAs, since both are
        // passed in the calls above.
        mIsRestoreFile = false;
        mSavingType = SAVETYPE.None;
        mIsSaveAs = false;
    }

    /**
     * Saves on the calling thread with no progress dialog, then reports completion at once. A new
     * document goes to local storage under a temporary engine path made from its file name. Any
     * failed check in saveFile ends the method before the engine is called.
     */
    public void saveAndClose(SAVETYPE savetype) {
        mSavingType = savetype;

        if(isNewFile()) {
            mServiceInterface.setTargetStorageData(new PoServiceStorageData(PoServiceStorageType.LocalStorage));
            String tempSavePath = PoLinkFileUtil.makeEngineSaveTempPath(FmFileUtil.getFileName(mListener.getFilePath()));
            if (tempSavePath != null && tempSavePath.length() > 0) {
                mListener.onChangeFilePath(tempSavePath);
            }

            if (saveFile(tempSavePath) == false)
                return;
        } else {
            if (saveFile(mListener.getFilePath()) == false)
                return;
        }

        // The engine save starts from whatever path the listener holds, which for a new document
        // is the temporary path set above. For SAF targets it uses the temporary path stored in
        // mEngineSavePath instead.
        String strEnginePath = mListener.getFilePath();
        if ((SafHelper.isNeedSafOnSd(strEnginePath) || SafHelper.isNeedSafOnUsb(strEnginePath)) && mActivity instanceof UxTextEditorActivity) {
            strEnginePath = ((UxTextEditorActivity) mActivity).mEngineSavePath;
        }
        // The engine call is made with delete and auto-save both false, whatever mIsAutoSaveMode
        // holds.
        mListener.onStartSaveProcess(strEnginePath, true ,false, false);
        onSaveComplete();
    }

    /**
     * Stores text info for the current path, then reports that same path and name back to the
     * listener so its dependents refresh.
     */
    public void upLoadTextInfo() {
        String filePath = mListener.getFilePath();
        mListener.saveTextInfo(filePath);
        mListener.onChangeFilePath(filePath);
        mListener.onChangeFielName(mListener.getFilePath());
    }

    /**
     * Empty-text handling is skipped only in auto-save mode. The SaveProgress constructor does its
     * setup on this calling thread, before the background part starts.
     */
    public void startSaveProgress(String path, boolean isDeleteFile) {
        if(mListener != null) {
            if(mIsAutoSaveMode == false) {
                mListener.checkEmptyString();
            }
        }
        new SaveProgress(path, isDeleteFile).start();
    }

    /**
     * Two-phase save. The constructor, on the calling thread, shows a non-cancelable progress
     * dialog and runs the saveFile check. run(), on the new thread, starts the engine save and
     * posts the dismissal and completion back through mHandler.
     */
    private class SaveProgress extends Thread {
        private String  mPath;
        private boolean mDelete = false;
        private boolean mIsFail = false;

        SaveProgress(String path, boolean delete) {
            // When saving is disabled no dialog is made and mPath stays null, and run() repeats
            // this check to exit early.
            if(mListener == null || !mListener.isEnableSave())
                return;

            mPath   = path;
            mDelete = delete;

            // progress 생성
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setTitle(R.string.string_progress_app_name_version);
            mProgressDialog.setMessage(mActivity.getResources().getString(R.string.string_progress_saving));
            // Every dismissal, whether on success, failure or a permission prompt, tells the
            // listener that progress has ended.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mListener.onSaveProgress(false);
                }
            });

            mProgressDialog.show();
            mIsFail = !saveFile(mPath);
            // Reported after the check even when it failed; the failing path has already dismissed
            // or will dismiss the dialog.
            mListener.onSaveProgress(true);
        }

        @Override
        public void run() {
            if(mListener == null || !mListener.isEnableSave())
                return;

            if (mIsFail == true) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
                return;
            }

            // SAF targets are written to the temporary path that saveFile stored in
            // mEngineSavePath, not to mPath. If the activity is not a UxTextEditorActivity, no
            // engine call is made at all.
            if (SafHelper.isNeedSafOnSd(mPath) == true) {
                if (mActivity instanceof UxTextEditorActivity) {
                    mListener.onStartSaveProcess(((UxTextEditorActivity) mActivity).mEngineSavePath, true, mDelete, mIsAutoSaveMode);
                }
            } else if (SafHelper.isNeedSafOnUsb(mPath) == true) {
                if (mActivity instanceof UxTextEditorActivity) {
                    mListener.onStartSaveProcess(((UxTextEditorActivity) mActivity).mEngineSavePath, true, mDelete, mIsAutoSaveMode);
                }
            } else {
                mListener.onStartSaveProcess(mPath, true, mDelete, mIsAutoSaveMode);
            }

            // Assumes onStartSaveProcess has finished writing when it returns, since completion is
            // posted right after it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 엔진 저장 끝났으면 progress 죽이고 완료처리
                    mProgressDialog.dismiss();
                    onSaveComplete();
                }
            });
        }
    }

    /**
     * Reapplies the dialog strings after a locale change, but only while the confirm dialog is
     * visible; the restore-state message choice matches saveAsConfirm.
     */
    public void onLocale() {
        if(mSaveConfirmDialog != null && mSaveConfirmDialog.isVisiable()) {
            mSaveConfirmDialog.setTitle(mActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
            mSaveConfirmDialog.setTextMessage(mActivity.getResources().getString(mIsRestoreFile ? R.string.string_slideshow_save : R.string.string_doc_close_save_confirm_message));
            mSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
            mSaveConfirmDialog.setNeutralText(R.string.string_common_button_cancel);
            mSaveConfirmDialog.setNegativeText(R.string.string_filesave_nosave);
        }
    }
    /**
     * Keeps a single Toast. The old one is cancelled and refilled, so rapid messages replace each
     * other instead of queuing.
     */
    public void showToast(String message, int duration )
    {
        if(mToast != null) {
            mToast.cancel();
            mToast.setText(message);
            mToast.setDuration(duration);
        } else {
            mToast = Toast.makeText(mActivity, message, duration);
        }

        mToast.show();
    }

    public void setRestoreFilePath(String originPath) {
        mRestoreFilePath = originPath;
    }

    /**
     * Takes over a save-dialog fragment created elsewhere, such as one restored by the fragment
     * manager, and reattaches this manager as its listener.
     */
    public void notifyRestoreSaveDialog(UiFileSaveDialogFragment fragment) {
        mFileSaveDialog = fragment;
        mFileSaveDialog.setOnSaveListener(mDocSyncInterface, this);
    }

    public UiFileSaveDialogFragment getFileSaveDialog() {
        return mFileSaveDialog;
    }

    /**
     * Does nothing while no save dialog has been created.
     */
    public void refreshPODriveFolderList(){
        if(mFileSaveDialog != null) mFileSaveDialog.refreshPODriveFolderList();
    }
}
