/*
 * Base for drop-down panels shown as an untitled, undimmed dialog with a transparent background,
 * placed beside a toolbar control. The constructor builds the dialog at once and gets its content
 * from the subclass through onCreateView, recording that view's top and left padding. show()
 * displays the dialog and then calls setDialogPosition, which lines it up with the control's
 * on-screen left edge and places it below the action bar and toolbar. Subclasses supply the view,
 * and onDismiss as the dialog's dismiss listener.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.util.DeviceUtil;

public abstract class UiToolbarDropdown implements DialogInterface.OnDismissListener {

    private final int POPUP_POSITION_MARGIN_LEFT_TO_SELCTED_VIEW = 6;

    protected Activity m_oActivity;

    protected Dialog mDialog;

    protected boolean isPrimium;

    private int m_nDialogWidth;

    /**
     * A value of -1 leaves the dialog's default height unchanged.
     */
    private int m_nDialogHeight = -1;

    private int m_nSectedViewId;

    private int mContentViewPaddingTop;
    private int mContentViewPaddingLeft;

    /**
     * onCreateView is called from this constructor, before any subclass constructor body or field
     * initializer runs, so it can only use state that exists at that point.
     */
    public UiToolbarDropdown(Activity oActivity, int nSectedViewId, int nDialogWidth) {
        m_oActivity = oActivity;
        m_nDialogWidth = nDialogWidth;
        m_nSectedViewId = nSectedViewId;

        onCreateDialog();
    }

    public UiToolbarDropdown(Activity oActivity, int nSectedViewId, int nDialogWidth, int nDialogHeight) {
        m_oActivity = oActivity;
        m_nDialogWidth = nDialogWidth;
        m_nDialogHeight = nDialogHeight;
        m_nSectedViewId = nSectedViewId;

        onCreateDialog();
    }

    /**
     * Needs the activity to be an AppCompatActivity and the view id to be in its layout. The
     * dialog starts 6dp plus the content's left padding to the left of the control, then is pulled
     * back to fit on screen. For example, left 500 with 6dp at density 2 (12px) and padding 8
     * gives 480. With width 300 on a 720px display, that becomes 420.
     */
    public void setDialogPosition() {
        View oSelectedView = m_oActivity.findViewById(m_nSectedViewId);

        mDialog.getWindow().getAttributes().width = m_nDialogWidth;

        if ( m_nDialogHeight != -1) {
            mDialog.getWindow().getAttributes().height = m_nDialogHeight;
        }

        Rect oRect = new Rect();
        oSelectedView.getGlobalVisibleRect(oRect);

        int heightOffset;
        int nLeft = oRect.left - (int)(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                POPUP_POSITION_MARGIN_LEFT_TO_SELCTED_VIEW, m_oActivity.getResources().getDisplayMetrics()));

        nLeft = nLeft - mContentViewPaddingLeft;

        Display display = m_oActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int nEditLeft = 0;

        if ( nLeft + m_nDialogWidth > size.x ) {
            nLeft = size.x - m_nDialogWidth;
        }

        ActionBar oActionBar = ((AppCompatActivity) m_oActivity).getSupportActionBar();

        // In the document editor, the vertical offset is the visible action bar height plus the
        // toolbar height, less the content's top padding; nEditLeft carries this value as y.
        if (getActivity() instanceof UxDocEditorBase) {
            heightOffset = oActionBar.isShowing() ? oActionBar.getHeight() : 0;
            heightOffset += ((UxDocEditorBase)m_oActivity).getToolbarHeight();
            heightOffset -= mContentViewPaddingTop;
            nEditLeft = heightOffset;
        }

        // The PDF viewer also subtracts the status bar height; in any other activity y stays 0.
        if (getActivity() instanceof UxPdfViewerActivity) {
            heightOffset = oActionBar.isShowing() ? oActionBar.getHeight() : 0;
            heightOffset += ((UxPdfViewerActivity)m_oActivity).getToolbarHeight();
            heightOffset -= mContentViewPaddingTop;
            heightOffset -= DeviceUtil.getStatusBarHeight(m_oActivity);
            nEditLeft = heightOffset;
        }


        // Gravity TOP|LEFT from onCreateDialog makes x and y offsets from the top-left corner.
        WindowManager.LayoutParams oParam = mDialog.getWindow().getAttributes();
        oParam.x = nLeft;
        oParam.y = nEditLeft;
        mDialog.getWindow().setAttributes(oParam);
    }

    private void onCreateDialog() {
        mDialog = new Dialog(m_oActivity);

        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View v = onCreateView();
        mContentViewPaddingTop = v.getPaddingTop();
        mContentViewPaddingLeft = v.getPaddingLeft();
        mDialog.setContentView(v);
        mDialog.setOnDismissListener(this);
    }

    protected abstract View onCreateView();

    protected Dialog getDialogView() {
        return mDialog;
    }

    /**
     * Positioning runs on each show, so the dialog follows the control's current place on screen.
     */
    public void show() {
        mDialog.show();
        setDialogPosition();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    protected Activity getActivity() {
        return m_oActivity;
    }

}
