/*
 * Forces the layout's height to follow its own width at a fixed ratio, so media placed inside
 * keeps one shape at any width.
 */
package com.privenex.service.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MediaViewLayout extends RelativeLayout {

    public MediaViewLayout(Context context) {
        super(context);
    }

    public MediaViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // super.onMeasure measures the children first, then the height is replaced by width × 0.56
        // rounded up. A width of 1080 gives ceil(604.8) = 605, and any height from the parent is
        // ignored.
        int originalHeight = (int)Math.ceil(originalWidth * 0.56); // 약 16:9 비율 고정

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), originalHeight);
    }
}
