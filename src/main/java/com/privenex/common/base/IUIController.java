/*
 * Carries out file commands for a file-manager screen: copy, move, zip extract, rename, delete,
 * share, info, favorite and new folder become requests on the PODrive that PODriveHelper returns
 * for a storage type. Integer codes from those drives, returned directly or sent later through
 * sendDriveMsg, become toasts, dialogs or progress displays. A shared UIHomeStatus holds the
 * current command, the selected files, the source and target storage types and their folder
 * stacks. Copy, move and extract take two steps: onClickCmd stores the selection and opens a
 * folder chooser in the right drawer panel, then onClickFolderChooserDone sends the request and
 * closes the panel.
 */
package com.privenex.common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.com.infraware.office.link.appcompat.AppCompatProgressDialog;
import com.privenex.CommonContext;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoADViewLoader;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.dialog.InputDialogListener;
import com.privenex.common.dialog.RecommendAdFreeDialog;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.UiListProgressDialog;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorStatus;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.service.base.UIFragmentBinder;
import com.privenex.service.component.CustomDrawerLayout;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.drive.PODrive;
import com.privenex.service.drive.PODriveHelper;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.fragment.FmtHomeFolderChooser;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.mgr.FloatingMenuFilterManager;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/** 폴더선택, 복사, 파일정보 등 공통 기능 메소드 */
public abstract class IUIController implements UIControllerChannel, FmFileOperator.IEventListener,
        UiUnitView.OnCommandListener, UIHomeStatus.UIHomeStatusListener, PODriveHelper.PODriveHelperCallback,
        FmtFileInfo.FmtFileInfoListener, FmtHomeFolderChooser.FmtHomeFolderChooserListener, FileUiListener,
        UIHomeControllerChannel, FloatingMenuFilterManager.FilterMenuListener {

    public static final String KEY_HOME_STATUS = "KEY_HOME_STATUS";
    public static final String KEY_RECREATE_ANNOUNCE = "KEY_RECREATE_ANNOUNCE";
    public static final String KEY_RECREATE_COUPON_EXPIRE = "KEY_RECREATE_COUPON_EXPIRE";
    public static final String KEY_RECREATE_NOT_SUPPORT_FORMAT = "KEY_RECREATE_NOT_SUPPORT_FORMAT";
    public static final String KEY_RECREATE_PASSWORD_SET = "KEY_RECREATE_PASSWORD_SET";
    public static final String KEY_RECREATE_PASSWORD_SET_DATA = "KEY_RECREATE_PASSWORD_SET_DATA";
    public static final String KEY_RECREATE_REVIEW = "KEY_RECREATE_REVIEW";

    public static final int MAX_RIGHT_PANEL_WIDTH = 360;

    public static final int PERMISSION_INITIALIZE  = 0;
    public static final int PERMISSION_UPLOAD_DLIALOG = 1;
    public static final int PERMISSION_STORAGE   = 2;
    public static final int PERMISSION_STORAGE_ENTER   = 3;
    public static final int PERMISSION_REQUEST = 4;


    /**
     * Host activity, used for resources, dialogs, toasts, the support FragmentManager and the
     * right-panel and drawer views.
     */
    protected AppCompatActivity mActivity;
    /**
     * Looks up bound fragments by tag; the getters below cast its result, and callers treat a null
     * result as that fragment not being shown.
     */
    protected UIFragmentBinder mFragmentBinder;
    /**
     * Supplies the PODrive for each EStorageType; it is constructed with this controller in both
     * argument positions.
     */
    protected PODriveHelper mHelper;
    /**
     * Shared command and selection state: set-up flows write a command type and selected files,
     * completion paths read them back and reset the command to EFileCommand.NONE.
     */
    protected UIHomeStatus mStatus;
    protected AppCompatProgressDialog mProgressDialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the controller.
     */
    protected Handler mHandler;

    protected FrameLayout mRightPanel;
    protected CustomDrawerLayout mDrawerLayout;
    protected FloatingMenuFilterManager mMenuFilterManager;
    protected PoADViewLoader mInterstitialAdLoader;

    /**
     * Built once in createProgressDialog and handed to the static FmFileProgress, which drives it
     * for downloads and copies.
     */
    protected UiListProgressDialog mTransferProgressDialog;
    /**
     * Holds the unsupported-format dialog most recently shown; each showNotSupportFormatDialog
     * call replaces it.
     */
    protected Dialog mNotSupportFormatDialog;

    /**
     * Order matters: the status object must exist, have its listener and start on SDCard before
     * setupLayout runs, because setupLayout calls createProgressDialog, which asks mHelper for the
     * drive of the current storage type.
     */
    public IUIController(AppCompatActivity activity) {
        mActivity = activity;
        mFragmentBinder = new UIFragmentBinder();
        mHelper = new PODriveHelper(this, this);
        mStatus = new UIHomeStatus();
        mStatus.setUIHomeStatusListener(this);
        mStatus.setStorageType(EStorageType.SDCard);
        mHandler = new Handler();
        setupLayout();
    }

    public void refreshListAdapter() {}
    @Override   public void refreshCurrentStorage(boolean isRefresh) {}
    @Override   public void updateToolbar() {}
    /**
     * Returns null in this class, while the methods below read state partly through getUIStatus()
     * and partly through mStatus directly; for example onClickCmd sets the command via
     * getUIStatus() and onActivityResult reads it from mStatus, so both must refer to the same
     * UIHomeStatus for the resets and toasts to line up.
     */
    @Override   public UIHomeStatus getUIStatus() { return null; }
    /**
     * Returns false here, so closeRightPanel closes the drawer only when an override reports the
     * panel as open.
     */
    @Override   public boolean isRightPanelShow() { return false;   }
    @Override   public boolean isNavigationShow() { return false;   }
    @Override   public void onActionModeAttached(){ }
    @Override   public void onActionModeDetached(){ }
    @Override   public boolean isActionMode() { return false;   }
    @Override   public boolean isTutorialShow() { return false;   }

    @Override public Toolbar getToolbar()         { return null;    }
    @Override public UIControllerChannel onFragmentBinded(String tag, FmtPOCloudBase fmtHomeSel){ return null;    }
    @Override public void onFragmentUnbinded(String tag, FmtPOCloudBase fmtHomeSel) { }
    @Override public void onEvent(FmOperationMode iType, int iCommandType, int iResultValue, Object iData) {}



    /**
     * Both views must exist in the activity layout under these ids, because openFileInfo,
     * openFolderChooser and closeRightPanel use them directly; this runs from the constructor, so
     * the content view must already be set.
     */
    protected void setupLayout() {
        mRightPanel = (FrameLayout)mActivity.findViewById(R.id.rightPanel);
        mDrawerLayout =  (CustomDrawerLayout)mActivity.findViewById(R.id.drawer_layout);
        createProgressDialog();
    }

    /**
     * Each dialog is built only on the first call, so repeated calls reuse the same instances but
     * still refresh the loading title and message, then register both dialogs, this controller as
     * command listener and the current storage's drive with the static FmFileProgress.
     */
    protected void createProgressDialog() {

        // Singleton Progress의 생성
        if( mProgressDialog == null )
            mProgressDialog = new AppCompatProgressDialog(mActivity, DlgFactory.getDefaultAlertDialogStyle(mActivity));

        mProgressDialog.setTitle(mActivity.getText(R.string.string_progress_app_name_version));
        mProgressDialog.setMessage( mActivity.getText(R.string.string_progress_loading) );

        if( mTransferProgressDialog == null ) {
            mTransferProgressDialog = new UiListProgressDialog(mActivity);
            mTransferProgressDialog.createView("");
            // Starts cancelable by an outside touch; showDownloadProgress and showCopyProgress
            // call FmFileProgress.setCanceledOnTouchOutside(false) when a transfer is shown.
            mTransferProgressDialog.setCanceledOnTouchOutside(true);
        }

        // Singleton Progress 설정
        FmFileProgress.setProgress(mProgressDialog);
        FmFileProgress.setTransferProgress(mTransferProgressDialog);
        // This controller is the UiUnitView.OnCommandListener; its onCommand reacts only to
        // eUC_ProgressCancel and treats the first argument as the PODrive to cancel.
        FmFileProgress.registerCommandListener(this);
        FmFileProgress.setDriveObj(mHelper.getDrive(getUIStatus().getStorageType()));
    }

    /**
     * Acts only while the pending async operation is a download, so a call during any other
     * operation does nothing. It rebuilds the transfer view from FmFileOperatorStatus so it
     * resumes at the current values, for example 2 of 5 files done plus the bytes moved so far,
     * and re-registers the listener and drive.
     */
    protected void showDownloadProgress(PODrive drive) {
        if(FmFileOperatorStatus.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_FileDownload) {
            FmFileProgress.showTransferProgress( R.string.string_filemanager_web_downloading_files );
            FmFileProgress.addTransfer(FmFileOperatorStatus.getAsyncOperationFileItem());

            FmFileProgress.setCurrentProgressCount(FmFileOperatorStatus.getSuccessCount(), FmFileOperatorStatus.getTotalCount());
            // The long byte count is narrowed to int, which keeps only the low 32 bits; counts
            // above Integer.MAX_VALUE wrap.
            FmFileProgress.setTransferProgress((int) FmFileOperatorStatus.getProgressSize());
            FmFileProgress.registerCommandListener(this);
            FmFileProgress.setDriveObj(drive);
            FmFileProgress.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Copy counterpart of showDownloadProgress, acting only while a copy is the pending async
     * operation; it is reached from onClickFolderChooserDone on status 32 and from OnCopyComplete.
     */
    protected void showCopyProgress(PODrive drive) {
        if(FmFileOperatorStatus.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_FileCopy) {
            FmFileProgress.showTransferProgress(R.string.string_filemanager_copy_files );

            FmFileItem selectItem = FmFileOperatorStatus.getAsyncOperationFileItem();
            FmFileProgress.setCurrentProgressCount(FmFileOperatorStatus.getSuccessCount(), FmFileOperatorStatus.getTotalCount());
            FmFileProgress.addTransfer(selectItem);
            FmFileProgress.setTransferProgress((int) FmFileOperatorStatus.getProgressSize());
            FmFileProgress.registerCommandListener(this);
            FmFileProgress.setDriveObj(drive);
            FmFileProgress.setCanceledOnTouchOutside(false);
        }
    }

    protected abstract void showLoading();
    protected abstract void hideLoading();
    /**
     * Used for status 3 after the folder chooser's Done and status 18 from excuteFileItem.
     */
    protected void showLoadingProgress() {
        FmFileProgress.startProgress(0, R.string.string_progress_loading);
    }
    protected void showMoveProgress() {
        FmFileProgress.startProgress(0, R.string.string_filemanager_move_files);
    }

    /**
     * Stops both the transfer and the plain progress, so any FmFileProgress display started in
     * this class ends with one call, whichever was showing.
     */
    protected void hideProgress() {
        FmFileProgress.stopTransferProgress();
        FmFileProgress.stopProgress();
    }

    /**
     * Only the byte count is forwarded, and only during a download or copy; it is reached from
     * sendDownloadProgress.
     */
    protected void updateProgressDialog(PODrive drive, String fileName, long size) {
        if(FmFileOperatorStatus.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_FileDownload || FmFileOperatorStatus.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_FileCopy) {
            FmFileProgress.setTransferProgress((int) size );
        }
    }

    /**
     * Only eUC_ProgressCancel is handled: the first argument must be a PODrive, whose
     * requestCancelAction is called; a null drive is skipped and a value of another type is
     * logged.
     */
    @Override
    public void onCommand(UiUnitView iUnitView, UiEnum.EUnitCommand iUnitCommand, Object... iObject) {
        switch (iUnitCommand) {
            case eUC_ProgressCancel:
                try {
                    PODrive drive = (PODrive)iObject[0];
                    if (drive != null) {
                        drive.requestCancelAction();
                    }
                } catch (ClassCastException e) {
                    Log.e("KJS", "onCommand, ClassCastException has occur, see : " + iObject);
                }
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    protected void showCmdPathToast(EFileCommand type, EStorageType storageType, int errorCode, String targetPath) {
        if(errorCode != 3 &&
                errorCode != 0 &&
                errorCode != 16) {
            return;
        }

        String msg = null;
        switch(type) {
            case COPY:
                msg = mActivity.getString(R.string.copy_to_path, targetPath);
                break;
            case MOVE:
                msg = mActivity.getString(R.string.move_to_path, targetPath);
                break;
            default:
                return;
        }
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirm runs deleteFileList. Both the button listener and the dismiss listener reset the
     * command and selection, so closing the dialog without a button, by back or an outside touch,
     * still leaves no pending delete in the status.
     */
    protected void showDeleteDialog(final ArrayList<FmFileItem> fileList) {
        Dialog deleteDialog = DlgFactory.createCustomDialog(
                mActivity,
                mActivity.getResources().getString(R.string.delete), R.drawable.popup_ico_warning,
                getDeleteMessage(fileList), mActivity.getResources().getString(R.string.delete), mActivity.getResources().getString(R.string.cancel), null,
                true, new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean isConfirm, boolean isChecked, boolean isNeutral, int selectPos) {
                        if(isConfirm) {
                            deleteFileList( fileList );
                        }
                        getUIStatus().setCmdType( EFileCommand.NONE );
                        getUIStatus().clearSelectedFileList();
                    }
                });
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getUIStatus().setCmdType( EFileCommand.NONE );
                getUIStatus().clearSelectedFileList();
            }
        });
        deleteDialog.show();
    }

    /**
     * Renames only the first item of the list. The request goes out only when OK was pressed and
     * the name is non-empty and differs from the current one; results 0 and 3 show nothing, 8 and
     * 1 a placeholder toast, 9, 25 and 26 specific toasts, and any other code an error dialog
     * containing the number.
     */
    protected void showRenameDialog(final ArrayList<FmFileItem> fileList) {
        final FmFileItem fileItemInfo = fileList.get(0);
        Dialog renameDialog = DlgFactory.createFileNameDialog(
                mActivity,
                mActivity.getResources().getString(R.string.rename),
                mActivity.getResources().getString(R.string.confirm),
                mActivity.getResources().getString(R.string.cancel),
                fileItemInfo.getFileName(),
                true ,
                new InputDialogListener() {
                    @Override
                    public void onInputResult(boolean isOk, boolean aIsChecked, String m_strName) {

                        if (isOk && !m_strName.equals(fileItemInfo.getFileName()) && !TextUtils.isEmpty(m_strName)) {
                            // Uses the browsed storage type, not the chooser target, so the rename
                            // acts on the drive currently listed.
                            int result = mHelper.getDrive(mStatus.getStorageType()).requestFileRename(fileItemInfo, m_strName);

                            if(result == 0) {

                            } else if(result == 3) {

                            } else if(result == 8 || result == 1) {
                                Toast.makeText(mActivity, "Rename - Not implements yet", Toast.LENGTH_SHORT).show();

                            } else if(result == 9) {
                                Toast.makeText(mActivity, R.string.string_same_folder, Toast.LENGTH_SHORT).show();

                            } else if(result == 25){
                                Toast.makeText(mActivity, R.string.teamfolder_not_name_inbox, Toast.LENGTH_SHORT).show();

                            } else if(result == 26){
                                Toast.makeText(mActivity, R.string.filemanager_file_fine_name_error, Toast.LENGTH_SHORT).show();
                            } else {
                                showErrorDialog(mActivity.getString(R.string.changeNameFail, result));
                            }
                        }
                        getUIStatus().setCmdType(EFileCommand.NONE);
                        getUIStatus().clearSelectedFileList();
                    }
                }
                ,fileItemInfo.isFolder()
        );

        renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Rename Dialog에서 취소가 있는 경우 처리
                getUIStatus().setCmdType(EFileCommand.NONE);
                getUIStatus().clearSelectedFileList();
            }
        });

        renameDialog.show();
    }

    /**
     * Codes 0 and 3 count as success and get the completion toast, 12 the network toast, 8 a
     * placeholder and 1 the delete-error toast; other codes show nothing. closeRightPanel runs for
     * every result, so an open file-info panel is removed after a delete whether or not it worked.
     */
    protected void deleteFileList( ArrayList<FmFileItem> fileList ) {
        int result = mHelper.getDrive(mStatus.getStorageType()).requestFileRemove(fileList);
        if( result == 0 || result == 3 ) {
            showDeleteToast(fileList);

        } else if(result == 12){
            Toast.makeText(mActivity, R.string.err_network_connect, Toast.LENGTH_SHORT).show();

        } else if(result == 8) {
            Toast.makeText(mActivity, "Delete - Not implements yet", Toast.LENGTH_SHORT).show();

        } else if(result == 1) {
            Toast.makeText(mActivity, R.string.filemanager_file_delete_error_msg, Toast.LENGTH_SHORT).show();
        }
        closeRightPanel();
        getUIStatus().setCmdType( EFileCommand.NONE);
        getUIStatus().clearSelectedFileList();
    }

    /**
     * No toast while the network is off. The count is the list size, so three selected items give
     * the completion message with 3.
     */
    protected void showDeleteToast( List<FmFileItem> fileList ){
        if(!DeviceUtil.isNetworkEnable(mActivity)) {
            return;
        }
        Toast.makeText(mActivity, mActivity.getString( R.string.message_count_delete_complete, fileList.size()), Toast.LENGTH_SHORT).show();
    }

    /** File Info 정보창 Fragment를 반환한다. */
    public FmtFileInfo getFileInfo() {
        return (FmtFileInfo) mFragmentBinder.getBindingFragment( FmtFileInfo.TAG );
    }
    /**
     * Each getter casts the binder's fragment for its tag; these casts assume that a fragment
     * bound under a tag is of the matching class.
     */
    public FmtHomeFileBrowser getFileBrowser() {
        return (FmtHomeFileBrowser) mFragmentBinder.getBindingFragment( FmtHomeFileBrowser.TAG );
    }
    public FmtHomeFolderChooser getFolderChooser() {
        return (FmtHomeFolderChooser) mFragmentBinder.getBindingFragment(FmtHomeFolderChooser.TAG);
    }
    /** 우측 RightPanel에 보여지는 Fragment를 반환한다. */
    public FmtPOCloudBase getCurrentRightPanelFragment() {
        // File info takes precedence when both are bound, so closeRightPanel removes only the
        // file-info fragment in that case.
        if( getFileInfo() != null )
            return getFileInfo();
        else if( getFolderChooser() != null )
            return getFolderChooser();
        return null;
    }
    /**
     * RightPanel에 File info를 교체(Replace)한다.
     * @param selectItem 선택된 파일 아이템
     */
    protected void openFileInfo(FmFileItem selectItem) {
        // The item is passed in the arguments as a Parcelable under KEY_FILEINFO_FILE_ITEM, and
        // replace drops whatever fragment the right panel held, such as a folder chooser.
        FmtFileInfo fragment = new FmtFileInfo();
        fragment.setFmtFileInfoListener(this);
        Bundle arg = new Bundle();
        arg.putParcelable("KEY_FILEINFO_FILE_ITEM", selectItem);
        fragment.setArguments(arg);

        FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
        transition.replace(mRightPanel.getId(), fragment, FmtFileInfo.TAG);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost that the change can be lost if the activity is restored.
        transition.commitAllowingStateLoss();
        // open FolderChooser Panel
        if (mDrawerLayout.isEnableTouch()) {
            // The scrim is set only when the drawer accepts touches; the drawer is opened from the
            // end edge either way.
            mDrawerLayout.setScrimColor(0x4C000000);
        }
        mDrawerLayout.openDrawer(Gravity.END);
    }

    /**
     * RightPanel에 FolderChooser를 교체(Replace)한다.
     */
    protected void openFolderChooser(ArrayList<FmFileItem> selItemList, EFileCommand cmdType) {
        // back 상태를 위해 왼쪽 display Item 교체
        if(getFileInfo() != null) mStatus.setReturnToFileInfoItem(selItemList.get(0));

        // Each chooser session starts with an empty target stack; folders entered afterwards
        // arrive through sendCurrentFolder with isTarget true.
        getUIStatus().clearTargetStorageStack();
        FmtHomeFolderChooser fragment = new FmtHomeFolderChooser();
        Bundle arg = new Bundle();
        // The chooser receives the command as its toString() text, which is how it learns whether
        // this is a copy, move or extract.
        arg.putString("KEY_FOLDER_CHOOSER_MODE", cmdType.toString());
        fragment.setArguments(arg);
        FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
        transition.replace(mRightPanel.getId(), fragment, FmtHomeFolderChooser.TAG);
        transition.commitAllowingStateLoss();

        // open FolderChooser Panel
        if (mDrawerLayout.isEnableTouch()) {
            mDrawerLayout.setScrimColor(0x4C000000);
        }
        mDrawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void closeRightPanel() {

        // The target drive's path is reset before the target type is switched back to
        // SdcardFolderChooser, so the reset hits the drive that was actually browsed in the
        // chooser.
        PODrive targetDrive = mHelper.getDrive(getUIStatus().getTargetStorageType()) ;
        targetDrive.requestInitPath() ;

        // Clearing the command and selection here means that closing the panel ends any pending
        // copy, move or extract.
        getUIStatus().setCmdType(EFileCommand.NONE);
        getUIStatus().clearSelectedFileList();
        getUIStatus().setTargetStorageType(EStorageType.SdcardFolderChooser);

        if(isRightPanelShow()) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        // RightPanel에 Remove 수행
        FmtPOCloudBase fragment = getCurrentRightPanelFragment();
        if(fragment != null) {
            FragmentTransaction transition = mActivity.getSupportFragmentManager().beginTransaction();
            transition.remove(fragment);
            transition.commitAllowingStateLoss();
        }
    }

    protected void showErrorDialog(String errorString) {
        // No dialog is built once the activity is finishing; otherwise the title is the app name
        // from the application context, with a single confirm button.
        if (mActivity.isFinishing()) {
            return;
        }
        DlgFactory.createDefaultDialog(mActivity, CommonContext.getApplicationContext().getString(R.string.app_name), 0,
                errorString, mActivity.getString(R.string.string_common_msg_dialog_title_confirm), null, null, false, null).show();
    }

    protected void showRecommendAdFreeDialog() {
        RecommendAdFreeDialog recommendAdFreeDialog = new RecommendAdFreeDialog(mActivity);
        if (recommendAdFreeDialog.isAvailableAdFreeDialog()) {
            recommendAdFreeDialog.show();
        }
    }

    /**
     * Two dialogs in sequence: a confirm prompt, then on OK a rename dialog prefilled with the
     * current name. Only rename code 3 counts as success here: the item's m_strName is updated in
     * place and the item is executed again on the browsed drive through excuteFileItem.
     */
    protected void showFileNameLimitConfirmDialog(final FmFileItem selectItem) {
        DialogListener dialogListener1 = new DialogListener() {
            @Override
            public void onClickDialogItem(boolean isOk, boolean isChecked, boolean isNeutralButton, int selectPos) {
                if (isOk)
                {
                    DlgFactory.createFileNameDialog(mActivity,
                            mActivity.getResources().getString(R.string.rename),
                            mActivity.getResources().getString(R.string.confirm),
                            mActivity.getResources().getString(R.string.cancel),
                            selectItem.getFileName(),
                            true ,
                            new InputDialogListener() {
                                @Override
                                public void onInputResult(boolean isOk, boolean aIsChecked, String m_strName) {
                                    if(isOk) {
                                        if (!m_strName.equals(selectItem.getFileName()) && !TextUtils.isEmpty(m_strName)) {
                                            PODrive drive = mHelper.getDrive(mStatus.getStorageType());
                                            int result = drive.requestFileRename(selectItem, m_strName);
                                            if (result == 3) {
                                                selectItem.m_strName = m_strName;
                                                excuteFileItem(null, selectItem);
                                            }
                                        }
                                    }
                                }
                            },
                            selectItem.isFolder()
                    ).show();
                }
            }
        };
        Dialog limitConfirmDialog = DlgFactory.createDefaultDialog(mActivity, null, 0,
                mActivity.getString(R.string.file_name_long_confirm), mActivity.getString(R.string.rename), mActivity.getString(R.string.cancel)
                , null, true, dialogListener1);
        limitConfirmDialog.show();
    }

    protected void showNotSupportFormatDialog() {
        // Stored in mNotSupportFormatDialog so the latest instance stays reachable; errorResult
        // opens it for codes 8 and -34.
        mNotSupportFormatDialog = DlgFactory.createCustomDialog(
                mActivity,
                mActivity.getString(R.string.notSupportFormat), R.drawable.popup_ico_warning,
                mActivity.getString(R.string.notSupportSelectFormat_noti), mActivity.getString(R.string.cm_btn_ok), null, null,
                true, null);
        mNotSupportFormatDialog.show();
    }

    /**
     * 상단의 New Folder가 선택 되었을 경우 Dialog띄우는 부분
     */
    public void AddFolderDialogShow(final boolean bChooserAdd) {

        // When the permission check reports a need and the browsed storage is ExtSdcard or the
        // chooser targets ExtSdcardFolderChooser, the method records NEW_FOLDER and shows the
        // permission prompt instead of the name dialog, so onActivityResult can show the folder
        // toast after the grant. For NEW_FOLDER the check also returns true on other storages, but
        // then this inner test fails and the dialog opens as usual.
        if(checkGrantExtSdcardWritePermission(EFileCommand.NEW_FOLDER, null)){
            if(getUIStatus().getStorageType() == EStorageType.ExtSdcard || getUIStatus().getTargetStorageType() == EStorageType.ExtSdcardFolderChooser) {
                getUIStatus().setCmdType(EFileCommand.NEW_FOLDER);
                showNeedToExtSDCardWritePermission(false, false);
                return;
            }
        }
        String hint_value = null;
        // Hint order: the chooser's suggested name when adding from the chooser and one is bound,
        // otherwise the browser's, otherwise null.
        if (bChooserAdd && getFolderChooser()!=null) {
            hint_value = (getFolderChooser()).getNewFolderName();
        }else if (getFileBrowser() != null) {
            hint_value = (getFileBrowser()).getNewFolderName();
        }

        Dialog addFolderDialog = DlgFactory.createFileNameDialog(
                mActivity,
                mActivity.getResources().getString(R.string.newFolder),
                mActivity.getResources().getString(R.string.confirm),
                mActivity.getResources().getString(R.string.cancel),
                hint_value,
                false ,
                new InputDialogListener() {
                    @Override
                    public void onInputResult(boolean isOk, boolean aIsChecked, String m_strName) {
                        if (isOk && !TextUtils.isEmpty(m_strName)) {
                            // Leading and trailing spaces are removed before the name is sent.
                            String folderName = m_strName.trim();

                            // Folders added from the chooser go into the target storage's current
                            // folder, folders added from the browser into the browsed storage's
                            // current folder.
                            EStorageType type = bChooserAdd ? mStatus.getTargetStorageType() : mStatus.getStorageType();
                            PODrive drive = mHelper.getDrive(type);
                            int result = drive.requestCreateFolder(drive.getCurrentPath(), folderName);
                            // Only -2, 9, 26 and 1 get a toast; any other result, including
                            // success, shows nothing.
                            if (result == -2) {
                                Toast.makeText(mActivity, "Not implements yet", Toast.LENGTH_SHORT).show();
                            } else if (result == 9) {
                                Toast.makeText(mActivity, R.string.string_same_folder, Toast.LENGTH_SHORT).show();
                            } else if(result == 26){
                                Toast.makeText(mActivity, R.string.filemanager_file_fine_name_error, Toast.LENGTH_SHORT).show();
                            } else if(result == 1){
                                Toast.makeText(mActivity, R.string.string_common_msg_dialog_message_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                },
                true
        );
        addFolderDialog.show();
    }

    protected void showNeedToExtSDCardWritePermission(boolean isRootGrant, boolean isReselect) {
        String msg;
        // Message precedence: reselect first, then root-level grant, then the default wording;
        // onClickCmd asks for root-level wording only for DELETE, and onActivityResult asks for
        // reselect after a failed grant.
        if (isReselect) {
            msg = mActivity.getString(R.string.saf_permission_reselect_dialog_msg);
        } else if (isRootGrant) {
            msg = mActivity.getString(R.string.need_to_grant_sdcard_write_permission);
        } else {
            msg = mActivity.getString(R.string.need_to_grant_sdcard_write_permission_2);
        }
        DlgFactory.createCustomDialog(
                mActivity,
                null, R.drawable.popup_ico_warning, msg,
                mActivity.getString(R.string.confirm_write_permission),
                mActivity.getString(R.string.string_common_button_cancel),
                mActivity.getString(R.string.string_localfilelist_mainmenu_help), false,
                new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean isOk, boolean bChecked, boolean isReHelp, int selectPos) {
                        if (isOk) {
                            Toast.makeText(mActivity, R.string.grant_sdcard_root_depth, Toast.LENGTH_SHORT).show();
                            // Request code 12000 is matched in onActivityResult, which tries to
                            // persist the granted URI.
                            ExtStorageUtils.requestExtSDcardUriWithSAF(mActivity, 12000);
                        } else if (isReHelp) {
                            PoLinkServiceUtil.openUrlInExternalBrowser(PoLinkServiceUtil.getHelpGrantExtSdcardUrl(), true);
                        } else {
                            // Cancelling drops the pending command so onActivityResult cannot
                            // later report it.
                            getUIStatus().setCmdType( EFileCommand.NONE);
                            Toast.makeText(mActivity, R.string.cant_sdcard_write, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ).show();

    }



    /** 해당 파일에 대해 공유 기능을 수행한다. */
    protected void sendFileShare(FmFileItem selectItem) {
        PODrive drive = mHelper.getDrive(mStatus.getStorageType());
        // Cloud files must be downloaded before they can be attached; local files are attached
        // straight from their absolute path.
        if(drive.getStorageType().isCloudDriveType()) {
            ArrayList<FmFileItem> fileList = new ArrayList<FmFileItem>();
            fileList.add(selectItem);
            int errorcode = drive.requestDownload(fileList,  null);
            // 13 is the only code on which share state is recorded; OnDownloadComplete later sees
            // SHARE and attaches the downloaded copy instead of executing it.
            if (errorcode == 13) {
                mStatus.setCmdType(EFileCommand.SHARE);
                mStatus.setShareVaildateItem(selectItem);
                showDownloadProgress(drive);
            } else {
                errorResult(errorcode);
            }
        } else {
            FmFileUtil.onAttachFile(mActivity, selectItem.getAbsolutePath());
        }
    }
    protected String getDeleteMessage(ArrayList<FmFileItem> delList) {
        String message, name;
        // One item uses its full name cut to 15 characters plus "...", so
        // "QuarterlyReportFinal.docx" becomes "QuarterlyReport...".
        if(delList.size() == 1) {
            name = delList.get(0).getFullFileName();
            if( name.length() > 15)
                name = name.substring(0, 15) + "...";
            message = mActivity.getResources().getString(R.string.message_delete_one, name) + "\n";

        } else {
            int folderCount = 0;
            int fileCount  = 0;
            for( FmFileItem item : delList ) {
                if(item.isFolder()) folderCount++;
                else fileCount++;
            }
            // For several items the offline text takes precedence over the counts; with the
            // network on, 2 folders and 3 files give the mixed message with both numbers, and
            // folders only or files only give the single-kind message.
            if( ! DeviceUtil.isNetworkEnable(mActivity)) {
                message = mActivity.getResources().getString(R.string.message_delete_network_available);
            } else if( folderCount > 0 && fileCount == 0 ) {
                message = mActivity.getResources().getString(R.string.message_delete_folder, folderCount) + "\n";
            } else if( folderCount == 0 && fileCount > 0 ) {
                message = mActivity.getResources().getString(R.string.message_delete_one_more, fileCount) + "\n";
            } else {
                message = mActivity.getResources().getString(R.string.message_delete_folder_and_file, folderCount, fileCount) + "\n";
            }
        }
        return message;
    }

    /**
     * 현재 선택된 파일을 실행한다.
     * 실행하기 전에 Drive에 따라 분기가 필요할 수 있으므로
     * 상황에 맞는 Drive를 지정하도록 한다.
     * @param drive null 인경우, 현재 Drive를 선택
     * @param selectItem 파일 아이템
     */
    @Override
    public void excuteFileItem(Object drive, FmFileItem selectItem) {
        int iStatus;
        PODrive putDrive;
        // A null drive means the browsed storage's drive; any other argument must be a PODrive or
        // the cast throws ClassCastException.
        if( drive == null )
            putDrive = mHelper.getDrive(mStatus.getStorageType());
        else
            putDrive = (PODrive) drive;

        // Status 0 and 30 hide progress, 3 calls the subclass's showLoading, 18 starts the loading
        // progress, 10 shows file-not-exist and -18 name-too-long; 8 and every other code go to
        // errorResult, where 8 opens the unsupported-format dialog.
        iStatus = putDrive.requestExcute(mActivity,selectItem) ;

        if( iStatus == 0 ) {
            hideProgress();
        } else if( iStatus == 3) {
            showLoading();
        } else if( iStatus == 20) {
            ArrayList<FmFileItem> downLoadItem = new ArrayList<FmFileItem>();
            downLoadItem.add(selectItem);
            // Status 20 asks for a download first. The transfer progress is shown only when the
            // download starts (13); any other code is reported through errorResult.
            int commandCode = putDrive.requestDownload(downLoadItem,null);
            if( commandCode == 13 ) {
                showDownloadProgress(putDrive);
            } else {
                errorResult(commandCode);
            }
        } else if( iStatus == 18){

            showLoadingProgress();

        } else if( iStatus == 10){
            Toast.makeText(mActivity, mActivity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();

        } else if (iStatus == 30 ) {
            hideProgress();
        } else if (iStatus == 8 ){
            errorResult(iStatus);
        } else if( iStatus == -18) {
            Toast.makeText(mActivity, R.string.filemanager_file_name_max_error, Toast.LENGTH_SHORT).show();
        } else {
            errorResult(iStatus);
        }
    }

    protected void sendInquiry() {
        PoLinkServiceUtil.openCustomerSupport(PoLinkServiceUtil.CUSTOMER_SUPPORT_URL_TYPE.CS_URL_DEFAULT);
    }

    /** 파일 다운로드 완료 시 공유 또는 파일실행 동작을 수행한다. */
    public void OnDownloadComplete(PODrive drive, FmFileItem downloadItem) {
        // A null drive falls back to the browsed storage's drive, as in excuteFileItem.
        if(drive == null) {
            EStorageType storageType = getUIStatus().getStorageType();
            drive = mHelper.getDrive(storageType);
        }

        if(mStatus.getCmdType() == EFileCommand.SHARE) {
            // The share path is built from the current web-storage service type and the item's
            // absolute path; share state is cleared before attaching, so the next completed
            // download is executed rather than shared.
            String sharePath = PoLinkFileUtil.makeCloudTempPath(FmWebStorageAccount.m_nCurrentServiceType, downloadItem.getAbsolutePath());
            // 공유 관련 상태 초기화
            mStatus.clearEmailFileList();
            mStatus.setShareVaildateItem(null);
            mStatus.setCmdType(EFileCommand.NONE);

            FmFileUtil.onAttachFile(mActivity, sharePath);

        } else {
            excuteFileItem(drive, downloadItem);
        }
        // Progress is hidden after either branch.
        hideProgress();
    }

    public void OnCopyComplete(PODrive drive, FmFileItem copyCompleteItem) {
        if(drive == null) {
            EStorageType storageType = getUIStatus().getStorageType();
            drive = mHelper.getDrive(storageType);
        }
        // showCopyProgress acts only while a copy is still the pending async operation, so this
        // refreshes counts and bytes from FmFileOperatorStatus or does nothing.
        showCopyProgress(drive);
    }
    /**
     * 결과 값에 대한 처리를 수행한다.
     */
    protected void errorResult( int result ) {
        // Code 0 and unlisted codes do nothing. Only -44 and -9 also hide progress; -32 and -25
        // also clear the email and upload lists and the upload target path. Codes 8 and -34 open
        // the same unsupported-format dialog, -46, -47 and -42 share the no-authority toast, and
        // -29 and -28 the wait toast.
        switch (result) {
            case 0:

                break;
            case 1:
                Toast.makeText(mActivity, "Fail", Toast.LENGTH_SHORT).show();
                break;
            case -44:
                hideProgress();
                showErrorDialog(mActivity.getString(R.string.string_unknown_error));
                break;
            case -27:
                showErrorDialog(mActivity.getResources().getString(R.string.string_storage_not_enough));
                break;
            case -26:
                showErrorDialog(mActivity.getResources().getString(R.string.filemanager_file_create_error_msg));
                break;
            case -35:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_web_upload_fail_invalid_path), Toast.LENGTH_SHORT).show();
                break;
            case -34:
                showNotSupportFormatDialog();
                break;
            case -18:
                Toast.makeText(mActivity, R.string.filemanager_file_name_max_error, Toast.LENGTH_SHORT).show();
                break;
            case -9:
                Toast.makeText(mActivity, R.string.cm_err_network_fail, Toast.LENGTH_SHORT).show();
                hideProgress();
                break;
            case -30:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_web_login_fail), Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_web_upload_fail_duplicate), Toast.LENGTH_SHORT).show();
                break;
            case -31:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_web_upload_fail), Toast.LENGTH_SHORT).show();
                break;
            case -29:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_webstorage_wait), Toast.LENGTH_SHORT).show();
                break;
            case -28:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_webstorage_wait), Toast.LENGTH_SHORT).show();
                break;
            case -32:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_web_download_fail), Toast.LENGTH_SHORT).show();
                getUIStatus().clearEmailFileList();
                getUIStatus().clearUploadFileList();
                getUIStatus().setUploadTargetPath(null);
                break;
            case -25:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.filemanager_file_copy_error_msg), Toast.LENGTH_SHORT).show();
                getUIStatus().clearEmailFileList();
                getUIStatus().clearUploadFileList();
                getUIStatus().setUploadTargetPath(null);
                break;
            case -33:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_move_fail_msg), Toast.LENGTH_SHORT).show();
                break;
            case -22:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_filemanager_copy_fail_msg), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                showNotSupportFormatDialog();
                break;
            case -1:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.string_errmsg_title_error), Toast.LENGTH_SHORT).show();
                break;
            case -46:
            case -47:
            case -42:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.noAuthority), Toast.LENGTH_SHORT).show();
                break;
            case 12:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.err_network_connect), Toast.LENGTH_SHORT).show();
                break;
            case 22:
                String tempmsg = mActivity.getString(R.string.current_path_not_exist);
                Toast.makeText(mActivity,tempmsg, Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.err_needs_synchronize), Toast.LENGTH_SHORT).show();
                break;
            case 29:
                DlgFactory.createCustomDialog(
                        mActivity,
                        null, R.drawable.popup_ico_warning,
                        mActivity.getString(R.string.po_fromat_invalidation_file), mActivity.getString(R.string.cm_btn_ok), null, null,
                        true, null
                ).show();
                break;
            default:
                break;
        }
    }

    /**
     * Override method
     */
    @Override
    public void onClickCmd(FmFileItem selectItem, EFileCommand cmdType) {
        ArrayList<FmFileItem> itemList = new ArrayList<FmFileItem>();
        // Wraps the single item in a one-element list so both overloads take the same path.
        itemList.add(selectItem);
        onClickCmd(itemList, cmdType);
    }

    /**
     *  file command를 처리함
     */

    @Override
    public void onClickCmd(ArrayList<FmFileItem> selItemList, EFileCommand cmdType) {
        // Preconditions: a null list throws NullPointerException and an empty one
        // IllegalStateException, so callers must pass at least one item.
        if( selItemList == null ) { throw new NullPointerException("file list is NULL");}
        if( selItemList.size() == 0 ) { throw new IllegalStateException("file list size 0 "); }

        // The earlier command and selection are dropped before the new command is recorded, so
        // files from an earlier unfinished copy are not carried into this one.
        getUIStatus().setCmdType(EFileCommand.NONE);
        getUIStatus().clearSelectedFileList();

        getUIStatus().setCmdType(cmdType);

        switch (cmdType) {
            case ZIPEXTRACT:
            case COPY :
                // COPY, MOVE and ZIPEXTRACT store the selection here, and onClickFolderChooserDone
                // reads it back as the source.
                getUIStatus().clearSelectedFileList();
                getUIStatus().addSelectedFileList(selItemList);
                openFolderChooser(selItemList, cmdType);
                break;
            case MOVE :
                // If a grant is needed the method returns with MOVE still recorded and nothing
                // selected, so onActivityResult shows the move toast and the user starts the move
                // again.
                if(checkGrantExtSdcardWritePermission(cmdType, selItemList) ){
                    showNeedToExtSDCardWritePermission(false, false);
                    return;
                }

                getUIStatus().addSelectedFileList(selItemList);
                openFolderChooser(selItemList, cmdType);
                break;
            case RENAME :

                if(checkGrantExtSdcardWritePermission(cmdType, selItemList) ){
                    showNeedToExtSDCardWritePermission(false, false);
                    return;
                }
                // 일단 1개만 수행함
                showRenameDialog(selItemList);
                break;
            case INFO :
                openFileInfo(selItemList.get(0));
                break;
            case SHARE :
                sendFileShare(selItemList.get(0));
                break;
            case DELETE :

                // Delete asks for the root-level wording of the permission prompt, unlike move and
                // rename.
                if( checkGrantExtSdcardWritePermission(cmdType, selItemList) ){
                    showNeedToExtSDCardWritePermission(true, false);
                    return;
                }

                // The confirm dialog is on by default; with the preference off the delete runs at
                // once.
                if( PreferencesUtil.getAppPreferencesBool(mActivity, "SETTING_PREF",
                        "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", true) ){ // delete cofirm dialog
                    showDeleteDialog( selItemList );
                }else{
                    deleteFileList( selItemList );
                }

                break;
            case NONE :
                // Status was already reset at the top, so NONE leaves nothing pending.
                return;
            case SET_FAVORITE:
                PODrive drive = mHelper.getDrive(mStatus.getStorageType());

                FmFileItem item = selItemList.get(0);
                // On success, in the Favorite view an item whose starredTime is 0 after the
                // request is dropped from the drive's list before the list is passed on;
                // sendFileList does nothing in this class.
                if(drive.requestSetFavorite(item) == 0) {
                    ArrayList<FmFileItem> fileList = drive.getFileList();
                    if(mStatus.getStorageType() == EStorageType.Favorite &&
                            item.starredTime == 0) {
                        fileList.remove(item);
                    }
                    sendFileList(drive, fileList);
                }
                break;
            default:
                // Unhandled commands get a placeholder toast and leave no pending state.
                Toast.makeText(mActivity, cmdType.toString() + " - Not implements yet", Toast.LENGTH_SHORT).show();
                getUIStatus().setCmdType( EFileCommand.NONE);
                getUIStatus().clearSelectedFileList();
                return;
        }
    }

    @Override
    public void onClickFolderChooserItem(FmFileItem selectItem) {
        // The tapped item is handed to the target drive, not the browsed one; any non-zero code is
        // reported through errorResult.
        EStorageType storageType = getUIStatus().getTargetStorageType();
        PODrive drive = mHelper.getDrive(storageType);
        int commandCode = drive.requestExcute(mActivity,selectItem);
        if(commandCode != 0) {
            errorResult(commandCode);
        }
    }

    @Override
    public void onClickFolderChooserDone() {
        int iRetStatus;

        // drive is the source storage's drive; the destination is the chooser's target type and
        // the folder returned by getCurrentTargetStorage.
        EStorageType sitemType = getUIStatus().getStorageType();
        PODrive drive = mHelper.getDrive(sitemType);

        if(getUIStatus().getCmdType().equals(EFileCommand.COPY)) {

            final ArrayList<FmFileItem> selectFiles = getUIStatus().getSelectedFileList();

            // When a grant is needed the chooser is abandoned: the target stack is cleared and
            // closeRightPanel also resets the command and selection, so the copy has to be started
            // again after granting.
            if(checkGrantExtSdcardWritePermission(getUIStatus().getCmdType(), selectFiles)){
                showNeedToExtSDCardWritePermission(false, false);
                getUIStatus().clearTargetStorageStack();

                closeRightPanel();
                return;
            }

            String currentPath = getUIStatus().getCurrentTargetStorage().getAbsolutePath();
            iRetStatus = drive.requestCopyFile(getUIStatus().getTargetStorageType(), selectFiles, currentPath);

            // For a cloud source the selection and destination are also stored as the upload list
            // and path; errorResult codes -32 and -25 clear them again.
            if(sitemType.isCloudDriveType()) {
                getUIStatus().clearUploadFileList();
                getUIStatus().addUploadFileList( selectFiles);
                String cPath = getUIStatus().getCurrentTargetStorage().getAbsolutePath();
                getUIStatus().setUploadTargetPath(cPath);
            }
        } else if(getUIStatus().getCmdType().equals(EFileCommand.MOVE)) {
            final ArrayList<FmFileItem> selectFiles = getUIStatus().getSelectedFileList();
            iRetStatus = drive.requestMoveFile(selectFiles, getUIStatus().getCurrentTargetStorage().getAbsolutePath());
        } else if(getUIStatus().getCmdType().equals(EFileCommand.ZIPEXTRACT)) {
            iRetStatus = drive.requestZipExtract(getUIStatus().getTargetStorageType(),getUIStatus().getCurrentTargetStorage().getAbsolutePath());
        } else {
            // Any other command is treated as code 1 and gets the plain "Error" toast below.
            iRetStatus = 1;
        }

        if(iRetStatus == 1) {
            Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
        }

        // 9 same folder, 13 download progress, 3 loading progress, 32 copy progress, 33 move
        // progress, 6 name-limit toast, 12 network toast, 10 not-exist dialog; other codes show
        // nothing here.
        if(iRetStatus == 9) {
            Toast.makeText(mActivity, R.string.string_same_folder, Toast.LENGTH_SHORT).show();
        } else if(iRetStatus == 13) {
            showDownloadProgress(drive);
        } else if(iRetStatus == 3) {
            showLoadingProgress();
        } else if(iRetStatus == 32) {
            showCopyProgress(drive);
        } else if(iRetStatus == 33) {
            showMoveProgress();
        } else if(iRetStatus == 6) {
            Toast.makeText(mActivity, R.string.filename_limit_not_saved, Toast.LENGTH_SHORT).show();
        } else if(iRetStatus == 12) {
            Toast.makeText(mActivity, R.string.err_network_connect, Toast.LENGTH_SHORT).show();
        } else if(iRetStatus == 10) {

            getUIStatus().getSelectedFileList();

            showErrorDialog(mActivity.getString(R.string.not_exist_file_move));
        }

        // Runs before the command is reset because showCmdPathToast needs COPY or MOVE; a copy
        // returning 0 toasts the destination path, while ZIPEXTRACT never gets this toast.
        showCmdPathToast(getUIStatus().getCmdType(), getUIStatus().getTargetStorageType(), iRetStatus, getUIStatus().getCurrentTargetStorage().getAbsolutePath());


        // closeRightPanel below resets the command and selection again and returns the target type
        // to SdcardFolderChooser.
        getUIStatus().clearTargetStorageStack();
        getUIStatus().setCmdType(EFileCommand.NONE);

        closeRightPanel();
    }

    @Override
    public void onClickFolderChooserAddFolder() {

        AddFolderDialogShow(true);

    }


    /*
     * 파일관리 상단 new folder click
     */
    public void onClickAddFolder() {
        AddFolderDialogShow(false);
    }

    /** 비동기 결과값을 보내는 Drive로 부터 전달받은 코드에 대한 처리를 수행한다. */
    @Override
    public void sendDriveMsg(PODrive drive, int commandCode, Object data) {
        // 1023 and 1012 are copy and download completion with the item as data; -1 and 100 carry
        // an error code for errorResult; 1013 and 1016 end progress, 1016 with a no-access toast;
        // 1017 reopens download progress; 1027 to 1030 end progress with failure dialogs; 1024 and
        // 1025 end progress with the copy or move toast.
        switch (commandCode) {
            case 1023:
                OnCopyComplete(drive, (FmFileItem)data);
                break;
            case 1012:
                OnDownloadComplete(drive, (FmFileItem) data);
                break;
            case -1:
            case 100:
                hideProgress();
                // data must be an Integer here; unboxing null throws NullPointerException.
                errorResult((int)data);
                break;
            case 1013:
                hideProgress();
                break;
            case 1016:
                Toast.makeText(mActivity, mActivity.getString(R.string.string_not_access_file), Toast.LENGTH_SHORT).show();
                hideProgress();
                break;
            case 1017:
                // Uses the browsed storage's drive, not the drive that sent the message.
                showDownloadProgress(mHelper.getDrive(mStatus.getStorageType()));
                break;
            case 1027:
                hideProgress();
                // Non-null data must be an Integer for the cast; values other than -4 and null
                // show nothing.
                if(data != null && (int)data == -4) {
                    showErrorDialog(mActivity.getString(R.string.not_exist_file_move));
                } else if(data == null) {
                    // A copy failure with no payload shows only the copy-failure dialog; 0 is a
                    // cancelled copy and shows nothing.
                    showErrorDialog(mActivity.getString(R.string.string_filemanager_copy_fail_msg));
                }
                break;
            case 1028:
                hideProgress();
                // Any value other than -4, null included, gives the move-failure dialog.
                if(data != null && (int)data == -4) {
                    showErrorDialog(mActivity.getString(R.string.not_exist_file_move));
                } else {
                    showErrorDialog(mActivity.getString(R.string.string_filemanager_move_fail_msg));
                }
                break;

            case 1025:
                hideProgress();
                // Code 3 is passed so showCmdPathToast accepts it; data must be the destination
                // path string.
                showCmdPathToast(EFileCommand.MOVE, EStorageType.SDCard, 3, (String) data);
                break;
            case 1024:
                hideProgress();
                showCmdPathToast(EFileCommand.COPY, EStorageType.SDCard, 3, (String) data);
                break;

            case 1029:
                hideProgress();
                showErrorDialog(mActivity.getString(R.string.string_filemanager_delete_fail));
                break;

            case 1030:
                hideProgress();
                DlgFactory.createDefaultDialog(mActivity, mActivity.getString(R.string.noAuthority), 0,
                        mActivity.getString(R.string.requestAuthorityB2B), mActivity.getString(R.string.confirm), null, null, true, null).show();
                break;


            default:
                break;
        }
    }

    @Override
    public void sendFolderList(PODrive drive, ArrayList<FmFileItem> fileList) {
        // Lists from any drive other than the current chooser target are dropped;
        // makeFolderChooserList sets the target type first so its own list passes this test.
        if(!mStatus.getTargetStorageType().equals(drive.getStorageType()))
            return ;
        if(getFolderChooser()!=null) getFolderChooser().updateFileList(fileList, drive.getCurrentPath());
    }
    /** 파일 다운로드 수행 시 다운로드 수행 Progress를 보여주기 위해 진행률을 받아오는 Interface 메소드 */
    @Override
    public void sendDownloadProgress(PODrive drive, String filename, long size) {
        updateProgressDialog(drive, filename, size);
    }

    /** FileBrowser(TreeFragment) 및 FolderChooser(SubFragment)에 Path 변경시 Current Folder Tree 변경을 위한 처리를 수행한다. */
    @Override
    public void sendCurrentFolder(PODrive drive, FmFileItem folderItem, boolean isTarget) {
        // The target side only updates the chooser's stack; the browsed side also refreshes the
        // toolbar.
        if(isTarget) {
            getUIStatus().modifyTargetStorageStack(folderItem);
        } else {
            getUIStatus().modifyStorageStack(folderItem);
            updateToolbar();
        }
    }

    /**
     * File Info fragment 내에  데이터 설정
     * @param folderCount 현재 선택된 폴더 경로내 폴더 카운팅
     * @param fileCount 현재 선택된 폴더 경로내 파일 카운팅
     * @param totalSize 현재 선택된 폴더 경로내 사용되는 용량
     */
    @Override
    public void sendFileProperty(int folderCount, int fileCount, long totalSize, boolean bComplete) {
        // Folder properties are ignored when no file-info panel is bound.
        if(getFileInfo() == null)
            return;
        getFileInfo().setPropertyData(folderCount, fileCount, totalSize, bComplete);

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12000) {
            // A failed grant re-prompts with the reselect message and keeps the pending command,
            // so a second grant still gets the matching toast.
            if(!ExtStorageUtils.takeExtSDcardUriPersistPermission(mActivity, resultCode, data))
                showNeedToExtSDCardWritePermission(false, true);
            else{
                // The toast names the pending command; any command not listed, COPY included, gets
                // the copy message. The command is then reset and the operation itself is not
                // re-run here.
                if (mStatus.getCmdType() == EFileCommand.DELETE )
                    Toast.makeText(mActivity, R.string.grant_sdcard_write_permission, Toast.LENGTH_SHORT).show();
                else if( mStatus.getCmdType() == EFileCommand.MOVE)
                    Toast.makeText(mActivity, R.string.availble_sdcard_to_move, Toast.LENGTH_SHORT).show();
                else if( mStatus.getCmdType() == EFileCommand.RENAME)
                    Toast.makeText(mActivity, R.string.availble_sdcard_to_rename, Toast.LENGTH_SHORT).show();
                else if( mStatus.getCmdType() == EFileCommand.NEW_FOLDER)
                    Toast.makeText(mActivity, R.string.availble_sdcard_to_make_folder, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(mActivity, R.string.availble_sdcard_to_copy, Toast.LENGTH_SHORT).show();

                getUIStatus().setCmdType(EFileCommand.NONE);
            }

        }
    }

    @Override
    public void makeFolderChooserList(EStorageType targetType) {
        // Set before the request so sendFolderList accepts this drive's list; a 0 result means the
        // list is already available from getFileList and is passed on at once.
        getUIStatus().setTargetStorageType(targetType);
        PODrive targeDrive = mHelper.getDrive(targetType);
        int retError = targeDrive.requestFileList(null);
        if(retError == 0) {
            sendFolderList( targeDrive, targeDrive.getFileList() );
        } else {
            errorResult(retError);
        }
    }


    /**
     * 외부 SD카드 쓰기 권한 요청이 필요한지 확인한다.
     * 타깃 Path 또는 source file이 External sd card이고 쓰기 권한이 없으면 권한 요청이 필요하다.
     * @param command file command
     * @param fileItems delete, rename, copy, move 대상 files
     * @return if true, need to grant. false, don't need to grant
     */
    private boolean checkGrantExtSdcardWritePermission(EFileCommand command, ArrayList<FmFileItem> fileItems){
        // Rule: true only when an SD card exists, a grant is possible and the card path is not
        // writable, and then the browsed or target storage is the external card, or the command is
        // NEW_FOLDER, or a selected item lies on the card. For NEW_FOLDER the list may be null;
        // for other commands a null or empty list returns false, which also keeps the loop below
        // from seeing null.
        if( command != EFileCommand.NEW_FOLDER){
            if(fileItems == null || fileItems.size() == 0)
                return false;
        }

        if(!FmFileUtil.isExistSDCard())
            return false;

        boolean isAvailable = ExtStorageUtils.isAvailableGrantExtSdcardWritePermission();

        if( isAvailable &&
                !ExtStorageUtils.isWritableNormalOrSaf(FmFileDefine.SD_CARD_PATH()) ){
            if(getUIStatus().getStorageType() == EStorageType.ExtSdcard || getUIStatus().getTargetStorageType() == EStorageType.ExtSdcardFolderChooser)
                return true;
            else if(command == EFileCommand.NEW_FOLDER)
                return true;
            else {
                // A substring match: any item whose absolute path contains the card path triggers
                // the request, so one file on the card among several local ones is enough.
                for(FmFileItem item : fileItems){
                    if(item.getAbsolutePath().contains(FmFileDefine.SD_CARD_PATH()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 전면 광고를 로드하고 결과 Callback을 설정한다.
     */
    protected  void loadInterstitialAd(){
        // Each call replaces the loader; when an ad is closed, the ad-free recommendation is
        // offered and the next ad is requested at once.
        mInterstitialAdLoader = new PoInterstitialAdLoader(mActivity , PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
        mInterstitialAdLoader.setInterstitialAdResultListener(new POAdvertisementInterface.InterstitialAdResultListener() {
            @Override
            public void onLoadInterstitialAd(InterstitialAdInterface poInterstitialAdInterface) {}

            @Override
            public void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult) {}

            @Override
            public void onShowInterstitialAd() {}

            @Override
            public void onInterstitialAdClosed() {
                showRecommendAdFreeDialog();
                mInterstitialAdLoader.requestAd();
            }

            @Override
            public void onInterstitialAdClick() {}
        });
        mInterstitialAdLoader.requestAd();
    }

    @Override
    public void onClickFilterBtn( EFilteringType type ) {
        // Choosing the active filter again does nothing; otherwise the list refresh is posted to
        // the current thread's Looper, so it runs after the click handling returns.
        if(mStatus.getFilteringType() == type)
            return;
        mStatus.setFilteringType(type);
        new Handler().post(() -> refreshListAdapter());

    }

    @Override
    public EFilteringType getFilteringType() {
        return mStatus.getFilteringType();
    }

    @Override
    public void onClickFileItem(FmFileItem item) {
        // Files not yet downloaded are refused with a toast; folders and downloaded files go to
        // excuteFileItem on the browsed drive.
        if( !item.isFolder() && !item.isDownload) {
            Toast.makeText(mActivity, mActivity.getString(R.string.string_error_onbbibbo_notime), Toast.LENGTH_SHORT).show();
            return;
        }
        excuteFileItem(null, item);
    }

    /**
     * 현재 탭에 따라 필터 버튼이 있는 리스트 일 경우 filter btn을 노출시킨다
     */
    @Override
    public void onFloatingMenu() {
        final boolean canShowFloatingMenu = canShowFloatingMenu();
        // Without a filter manager nothing is shown or hidden.
        if(mMenuFilterManager == null) {
            return;
        }
        if (canShowFloatingMenu) {
            mMenuFilterManager.showMenu();
        } else {
            mMenuFilterManager.hideMenu();
        }
    }

    private boolean canShowFloatingMenu() {
        FmtHomeFileBrowser browser = getFileBrowser();
        // An empty browser list hides the menu whatever the storage; otherwise only the listed
        // storage types show it, so an SDCard list with 12 items shows it and an empty one does
        // not.
        if(browser != null && browser.getFileDataSize() == 0) {
            return false;
        }

        EStorageType storageType = mStatus.getStorageType();
        switch (storageType) {
            case Favorite:
            case Recent:
            case AllDocuments:
            case SDCard:
            case ExtSdcard:
            case Box:
            case ucloud:
            case WebDAV:
            case OneDrive:
            case DropBox:
            case AmazonCloud:
                return true;

        }
        return false;
    }

    @Override
    public void showFloatingMenu() {
        // Only shows the menu; unlike onFloatingMenu it never hides it.
        if(mMenuFilterManager  != null && canShowFloatingMenu()) {
            mMenuFilterManager.showMenu();
        }
    }

    protected void createFloatingMenu() { }
    @Override
    public void collapseFloatingBtn() {
        if(mMenuFilterManager != null) {
            mMenuFilterManager.collapse();
        }
    }

    @Override
    public boolean isExpandedFloating() {
        // False when no filter manager exists.
        boolean result = false;
        if(mMenuFilterManager != null) {
            result = mMenuFilterManager.isExpanded();
        }
        return result;
    }

    @Override
    public void getShareInfoProperty(FmFileItem fmFileItem)
    {

    }

    @Override
    public void showQueuedDialogs() {

    }

    @Override
    public void sendFileList(PODrive drive, ArrayList<FmFileItem> fileList) {}

    @Override
    public void sendWebSearchList(PODrive drive, ArrayList<FmFileItem> fileList) {}

    /**
     * Subclasses refresh the single list row at this index.
     */
    protected abstract void updateListItemAtIndex(int index);
}
