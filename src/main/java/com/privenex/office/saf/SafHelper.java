/*
 * Decides when a path needs Storage Access Framework handling and shows the dialog that asks for
 * write access to external storage. isNeedSafOnSd checks SD card paths, while isNeedSafOnUsb never
 * asks for it. The two dialog methods differ only in the request code they pass to
 * ExtStorageUtils.requestExtSDcardUriWithSAF, so the activity's result handler can tell an SD card
 * grant (300) from a USB grant (400). When access is not requested, both dialogs call
 * refreshPODriveFolderList, which reloads the folder list only for the three activity types it
 * knows.
 */
package com.privenex.office.saf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

public class SafHelper {

    /**
     * Request code for an SD card URI grant; the calling activity receives it back with the SAF
     * result.
     */
    public static final int REQ_WRITE_URI_PERMISSION = 300;
    /**
     * Request code for the USB variant, kept distinct from 300 so the two grants can be told
     * apart.
     */
    public static final int REQ_WRITE_URI_PERMISSION_USB = 400;


    /**
     * Static helpers only, so no instance can be created.
     */
    private SafHelper() {}

    /**
     * 해당 파일의 경로가 SD 카드일 경우, LOLLIPOP OS 이전에는 바로 수정, LOLLIPOP OS 부터는 SAF 처리해야 한다.
     * @param filePath need to check validity
     */
    public static boolean isNeedSafOnSd(String filePath) {
        if(filePath == null) return false;
        // True only from Lollipop on, when an SD card path is known and occurs anywhere in
        // filePath; contains is a substring test, not a prefix test, and older versions get false
        // so they write directly.
        return DeviceUtil.isOverLollipop() && FmFileDefine.SD_CARD_PATH() != null && filePath.contains(FmFileDefine.SD_CARD_PATH());
    }

    public static void showNeedToExtSDCardWritePermission(final Activity activity, boolean blocking) {
        if (activity == null || activity.isFinishing())
            return;

        // blocking picks the reselect message instead of the first-time request message; each of
        // the three buttons is routed to the listener below.
        final Dialog dialog = DlgFactory.createCustomDialog(
                activity, null,
                R.drawable.popup_ico_warning,
                blocking?activity.getString(R.string.saf_permission_reselect_dialog_msg):activity.getString(R.string.saf_permission_get_dialog_msg),
                activity.getString(R.string.confirm_write_permission),
                activity.getString(android.R.string.cancel),
                activity.getString(R.string.string_localfilelist_mainmenu_help), false,
            new DialogListener() {
                @Override
                public void onClickDialogItem(boolean bPositive, boolean bNeutral, boolean bNegative,
                                              int whichButton) {
                    // Positive starts the SAF folder picker with request code 300 and shows the
                    // confirmation toast.
                    if (bPositive) {
                        ExtStorageUtils.requestExtSDcardUriWithSAF(activity, REQ_WRITE_URI_PERMISSION);
                        Toast.makeText(activity, activity.getString(R.string.saf_permission_ok_toast_msg), Toast.LENGTH_LONG).show();
                    } else if (bNegative) {
                         PoLinkServiceUtil.openUrlInExternalBrowser(PoLinkServiceUtil.getHelpGrantExtSdcardUrl(), true);
                         SafHelper.refreshPODriveFolderList(activity);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.saf_permission_cancel_toast_msg), Toast.LENGTH_LONG).show();
                        SafHelper.refreshPODriveFolderList(activity);
                    }
                }
            }
        );

        // Not cancelable, so the back key and outside taps cannot close it without a choice going
        // through the listener.
        dialog.setCancelable(false);
        // show can throw BadTokenException when the activity window is already gone despite the
        // isFinishing check; the exception is ignored and no dialog appears.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Always false, so USB paths never start the SAF flow through this check.
     */
    public static boolean isNeedSafOnUsb(String filePath) {
        return false;
    }

    public static void showNeedToUSBWritePermission(final Activity activity, boolean blocking) {
        if (activity == null || activity.isFinishing())
            return;

        final Dialog dialog = DlgFactory.createCustomDialog(
                activity, null,
                R.drawable.popup_ico_warning,
                blocking?activity.getString(R.string.saf_permission_reselect_dialog_msg):activity.getString(R.string.saf_permission_get_dialog_msg),
                activity.getString(R.string.confirm_write_permission),
                activity.getString(android.R.string.cancel),
                activity.getString(R.string.string_localfilelist_mainmenu_help), false,
            new DialogListener() {
                @Override
                public void onClickDialogItem(boolean bPositive, boolean bNeutral, boolean bNegative,
                                              int whichButton) {
                    if (bPositive) {
                        // Same flow as the SD card dialog except for this request code, 400.
                        ExtStorageUtils.requestExtSDcardUriWithSAF(activity, REQ_WRITE_URI_PERMISSION_USB);
                        Toast.makeText(activity, activity.getString(R.string.saf_permission_ok_toast_msg), Toast.LENGTH_LONG).show();
                    } else if (bNegative) {
                        PoLinkServiceUtil.openUrlInExternalBrowser(PoLinkServiceUtil.getHelpGrantExtSdcardUrl(), true);
                        SafHelper.refreshPODriveFolderList(activity);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.saf_permission_cancel_toast_msg), Toast.LENGTH_LONG).show();
                        SafHelper.refreshPODriveFolderList(activity);
                    }
                }
            }
        );

        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * 현재 화면의 폴더 목록을 다시 불러온다.
     */
    public static void refreshPODriveFolderList(Activity activity) {

        // Each known activity type reloads its own list; any other activity, and null, is ignored.
        if (activity instanceof UxDocEditorBase) {

            ((UxDocEditorBase) activity).refreshPODriveFolderList();
        } else if(activity instanceof UiFileSaveActivity) {
            ((UiFileSaveActivity) activity).refreshPODriveFolderList();
        } else if(activity instanceof UxPdfViewerActivity) {
            ((UxPdfViewerActivity) activity).refreshPODriveFolderList();
        }
    }
}
