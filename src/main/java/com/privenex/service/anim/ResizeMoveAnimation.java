/*
 * Animates a view's top and bottom margins in a RelativeLayout from values captured at
 * construction toward the given targets. The surface view is painted with the document background
 * on each frame and cleared once that frame's posted layout pass runs.
 */
package com.privenex.service.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.reader.team.R;

public class ResizeMoveAnimation extends Animation {

    View view;
    UxSurfaceView mSurfaceView;
    int toRight;
    int toTop;
    int fromLeft;
    int fromTop;
    int fromRight;
    int toBottom;
    int fromBottom;
    int toLeft;

    /**
     * 상하 여백만 애니메이션한다 (left, right는 사용하지 않음)
     *
     * @param view view
     * @param top top
     * @param bottom bottom
     */
    public ResizeMoveAnimation(View view, UxSurfaceView mSurfaceView, int left, int top, int right, int bottom) {

        this.view = view;
        this.toTop = top;   //가변
        this.toBottom = bottom; //가변
        // Start values are read once, here. The top start comes from the view's current position
        // and the bottom start from its bottom margin.
        this.fromTop = view.getTop();
        this.fromBottom = ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
        this.mSurfaceView = mSurfaceView;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        mSurfaceView.setBackgroundResource(R.color.doc_bg_color);
        float mTop, mBottom;
        // Linear interpolation: with fromTop 0, toTop 200 and interpolatedTime 0.25, the top
        // margin becomes 50. The int casts drop fractions.
        mTop = fromTop + (toTop - fromTop) * interpolatedTime;
        mBottom = fromBottom + (toBottom - fromBottom) * interpolatedTime;

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)this.view.getLayoutParams();

        params.topMargin = (int)mTop;
        params.bottomMargin = (int)mBottom;

        // The layout request and the background reset are posted to the current thread's looper
        // instead of running inside this frame.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
                mSurfaceView.setBackgroundResource(0);
            }
        });
    }


}
