/*
 * Offers two choices in a popup just above an anchor view, centred on it horizontally. Tapping the
 * first passes 4, and the second 5, to the core engine's setWordTrackApplyChange; either tap
 * closes the popup. It inflates the same layout as the apply popup, with different texts. The
 * anchor stays selected while the popup is open, and the dismiss listener clears that on any
 * close, including a touch outside. Until the content has a laid-out width, its size comes from a
 * fresh unconstrained measure.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

public class UiTraceCancelPopupWindow implements View.OnClickListener {

    private CoCoreFunctionInterface m_oCoreinInterface;

    private View m_oAnchorView;

    private View mView;

    private PopupWindow m_oPopupWindow;

    public UiTraceCancelPopupWindow(View oAnchorView){
        m_oAnchorView = oAnchorView;

        m_oCoreinInterface = CoCoreFunctionInterface.getInstance();

        LayoutInflater oInflater = LayoutInflater.from(m_oAnchorView.getContext());
        // The layout goes into a new FrameLayout root, which inflate returns, so the width and
        // height read later belong to that wrapper.
        mView = oInflater.inflate(R.layout.frame_trace_popupwindow_layout, new FrameLayout(m_oAnchorView.getContext()));

        m_oPopupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the popup closes on a tap outside it, and that
        // close fires the listener set in show().
        m_oPopupWindow.setFocusable(true);
        m_oPopupWindow.setOutsideTouchable(true);
        m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView oThisText = (TextView)mView.findViewById(R.id.text1);
        oThisText.setOnClickListener(this);
        oThisText.setText(R.string.string_trace_this_cancel);

        TextView oAllText = (TextView)mView.findViewById(R.id.text2);
        oAllText.setOnClickListener(this);
        oAllText.setText(R.string.string_trace_all_cancel);
    }

    public void show(){
        Rect oDstRect = new Rect();
        m_oAnchorView.getGlobalVisibleRect(oDstRect);

        m_oAnchorView.setSelected(true);
        m_oPopupWindow.showAtLocation(m_oAnchorView, Gravity.NO_GRAVITY, getPopupPositionX(oDstRect), getPopupPositionY(oDstRect));
        // The listener is attached after showAtLocation, but any close comes later, so the
        // anchor's selected state is still reset.
        m_oPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                m_oAnchorView.setSelected(false);
            }
        });
    }

    /**
     * The popup's centre lines up with the anchor's centre: an anchor spanning 300..360 and a
     * popup 120 wide give 360 - 60 - 30 = 270.
     */
    private int getPopupPositionX(Rect oDstRect){
        int nWidthGap = oDstRect.right - oDstRect.left;
        return oDstRect.right - getContentWidth() / 2 - nWidthGap / 2;
    }

    /**
     * Sets the popup's top so its bottom edge meets the anchor's top; near the top of the screen
     * this value can be negative.
     */
    private int getPopupPositionY(Rect oDstRect){
        return oDstRect.top - getContentHeight();
    }

    private int getContentWidth(){
        int nWidth = 0;
        if (mView.getWidth() == 0){
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            nWidth = mView.getMeasuredWidth();
        }else{
            nWidth = mView.getWidth();
        }

        return nWidth;
    }

    /**
     * Uses the same width test as getContentWidth: while the laid-out width is 0, the measured
     * height is returned instead of the laid-out one.
     */
    private int getContentHeight(){
        int nHeight = 0;
        if (mView.getWidth() == 0){
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            nHeight = mView.getMeasuredHeight();
        }else{
            nHeight = mView.getHeight();
        }

        return nHeight;
    }

    @Override
    public void onClick(View v) {
        int nID = v.getId();

        // 4: cancel this change, 5: cancel all changes
        if (nID == R.id.text1){
            m_oCoreinInterface.setWordTrackApplyChange(4);
        }else if (nID == R.id.text2){
            m_oCoreinInterface.setWordTrackApplyChange(5);
        }

        m_oPopupWindow.dismiss();
    }

}
