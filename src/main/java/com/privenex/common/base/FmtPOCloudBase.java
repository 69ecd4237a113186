/*
 * Abstract fragment base that forwards bind and unbind calls to its host activity, cast as
 * UIControllerChannel. It also filters file items by the filtering type held in the controller's
 * UI status. onCreate reads the bundle stored by OnRestoreActivitySavedInstanceState, so the host
 * must call that first for mRecreate to reflect a recreation. The navigator, message panel,
 * saved-state and back-press hooks are empty defaults for subclasses to override.
 */
package com.privenex.common.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.privenex.common.constants.EFilteringType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.service.inf.UIHomeControllerChannel;

abstract public class FmtPOCloudBase  extends Fragment  {
    protected Activity mActivity;
    protected Bundle mActivitySavedInstanceState;
    protected UIControllerChannel mUIController;
    protected boolean mRecreate;

    public FmtPOCloudBase() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity is only set here, so onFragmentBinded and onFragmentUnbinded dereference null
        // if called before onCreate.
        mActivity = getActivity();

        // Check for re-creation due to operating system resource reclaiming
        mRecreate = (mActivitySavedInstanceState != null) && mActivitySavedInstanceState.getBoolean("KEY_RECREATE");

    }

    protected UIControllerChannel onFragmentBinded(String tag, FmtPOCloudBase fragmentBase) {
        // The host activity must implement UIControllerChannel, or this cast throws
        // ClassCastException.
        return ((UIControllerChannel) mActivity).onFragmentBinded(tag, fragmentBase);
    }

    protected void onFragmentUnbinded(String tag, FmtPOCloudBase fragmentBase) {
        ((UIControllerChannel) mActivity).onFragmentUnbinded(tag, fragmentBase);
    }

    public void onNavigatorSlide(float slideOffset) {

    }

    public void onNavigatorOpened() {
    }

    public void onNavigatorClosed() {

    }

    public void OnRestoreActivitySavedInstanceState(Bundle savedInstanceState) {
        mActivitySavedInstanceState = savedInstanceState;
    }

    public void onActivitySavedInstanceState(Bundle outState) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onMessagePanelShow() {

    }

    public void onMessagePanelHide() {

    }

    /**
     * Folders always pass. For a file, the result depends on its category: with TypeSheetFile, a
     * FILE_SHEET file passes and a FILE_WORD file fails, while TypeAllFile passes both.
     * mUIController must be a UIHomeControllerChannel, or the cast below throws.
     */
    protected boolean checkFilteringFile(FmFileItem fileItem) {
        // 폴더는 항상 true
        if (fileItem.isFolder()) {
            return true;
        }

        FmFileDefine.FileCategory category = FmFileUtil.getFileCategory(getContext(), fileItem.getFileExtType());
        EFilteringType filteringType = ((UIHomeControllerChannel) mUIController).getUIStatus().getFilteringType();

        boolean result = false;
        switch (filteringType) {
            case TypeAllFile:
                result = true;
                break;

            case TypeWordFile:
                result = (category == FmFileDefine.FileCategory.FILE_WORD);
                break;

            case TypeSheetFile:
                result = (category == FmFileDefine.FileCategory.FILE_SHEET);
                break;

            case TypeSlideFile:
                result = (category == FmFileDefine.FileCategory.FILE_SLIDE);
                break;

            case TypePdfFile:
                result = (category == FmFileDefine.FileCategory.FILE_PDF);
                break;

            case TypeHwpFile:
                result = (category == FmFileDefine.FileCategory.FILE_HWP);
                break;

            // Both etc filter types match the same category. Any filtering type not listed in this
            // switch leaves result false.
            case TypeEtcFile:
            case TypeKoEtcFile:
                result = (category == FmFileDefine.FileCategory.FILE_ETC_DOC);
                break;
        }

        return result;
    }
}
