package com.privenex.service.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class ToolTipBehavior extends CoordinatorLayout.Behavior<RelativeLayout>{

    /**
     * CoordinatorLayout needs this signature to create the behavior from a layout attribute; the
     * arguments are not used.
     */
    @SuppressWarnings("unused")
    public ToolTipBehavior(Context context, AttributeSet attrs) {

    }

    /**
     * Snackbar가 나타났을 때 그 높이만큼 위로 이동할 레이아웃을 구분한다.
     * @param parent 메인 CoordinatorLayout
     * @param child 이동할 대상 (ToolTip)
     * @param dependency 감시할 대상 뷰
     * @return dependency가 SnackbarLayout이면 true
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    /**
     * onDependentViewChanged() : 의존되는 뷰가 변경될 경우 child의 위치를 다시 맞춘다
     * @param parent CoordinatorLayout
     * @param child 검사된 후 변한 애
     * @param dependency 나한테 속해있는 이동될 애 (여기선 SnackBarLayout 대부분)
     * @return 항상 true - child의 위치가 변경됨
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // The offset is capped at 0, so the tooltip only ever moves up. A 120 px snackbar at
        // translation 0 lifts it by 120 px; slid fully down to 120 it returns to 0.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}
