/*
 * Shows a small popup with two text choices just above an anchor view, centred on it. Tapping the
 * first sends code 1, and the second code 2, to the core engine's setWordTrackApplyChange, then
 * closes the popup. The anchor is marked selected while the popup is open. It is unselected when
 * the popup closes, either by a choice or by a touch outside. The content is measured on demand
 * before its first layout, so the position can be worked out before it is first shown.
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

public class UiTraceApplyPopupWindow implements View.OnClickListener{

    private CoCoreFunctionInterface m_oCoreinInterface;

    private View m_oAnchorView;

    private View mView;

    private PopupWindow m_oPopupWindow;

    public UiTraceApplyPopupWindow(View oAnchorView){
        m_oAnchorView = oAnchorView;

        m_oCoreinInterface = CoCoreFunctionInterface.getInstance();

        LayoutInflater oInflater = LayoutInflater.from(m_oAnchorView.getContext());
        // With a non-null root, inflate attaches the layout to that FrameLayout and returns the
        // FrameLayout, so mView is the wrapper whose size is measured below.
        mView = oInflater.inflate(R.layout.frame_trace_popupwindow_layout, new FrameLayout(m_oAnchorView.getContext()));

        m_oPopupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        m_oPopupWindow.setFocusable(true);
        m_oPopupWindow.setOutsideTouchable(true);
        m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView oThisText = (TextView)mView.findViewById(R.id.text1);
        oThisText.setOnClickListener(this);
        oThisText.setText(R.string.string_trace_this_apply);

        TextView oAllText = (TextView)mView.findViewById(R.id.text2);
        oAllText.setOnClickListener(this);
        oAllText.setText(R.string.string_trace_all_apply);
    }

    public void show(){
        Rect oDstRect = new Rect();
        m_oAnchorView.getGlobalVisibleRect(oDstRect);

        m_oAnchorView.setSelected(true);
        m_oPopupWindow.showAtLocation(m_oAnchorView, Gravity.NO_GRAVITY, getPopupPositionX(oDstRect), getPopupPositionY(oDstRect));
        m_oPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                m_oAnchorView.setSelected(false);
            }
        });
    }

    /**
     * Centres the popup over the anchor by taking the right edge, minus half the popup, minus half
     * the anchor. For an anchor spanning 100..200 and a popup width of 160, x = 200 - 80 - 50 =
     * 70, so the popup spans 70..230 around centre 150; integer halves round down.
     */
    private int getPopupPositionX(Rect oDstRect){
        int nWidthGap = oDstRect.right - oDstRect.left;
        return oDstRect.right - getContentWidth() / 2 - nWidthGap / 2;
    }

    /**
     * Puts the popup's bottom edge on the anchor's top edge.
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
     * Whether the view has been laid out is judged by its width, not its height; while the width
     * is 0, the view is measured with no limits and the measured height is used.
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

        // 1: apply this change, 2: apply all changes
        if (nID == R.id.text1){
            m_oCoreinInterface.setWordTrackApplyChange(1);
        }else if (nID == R.id.text2){
            m_oCoreinInterface.setWordTrackApplyChange(2);
        }

        m_oPopupWindow.dismiss();
    }

}
