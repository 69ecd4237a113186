/*
 * Draws a radio button whose button image is centred horizontally, as the check box does, and
 * keeps the click sound when no caller listener is set. Outside edit mode, init reads the drawable
 * from the first CompoundButton attribute and hides the base button, and onDraw paints the saved
 * drawable in the current state. The framework plays a click sound only when a click listener
 * exists, so an empty listener is installed whenever sound is on and the caller has none, and
 * setOnClickListener tracks which case holds.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.office.reader.team.R;

public class UiCenteredRadioButton extends RadioButton {
    
    private Drawable mButtonDrawable;

    /**
     * True while a caller's listener is installed; it stops setClickSoundEffect from replacing
     * that listener with the empty one.
     */
    private boolean bClickListenerExitedStatus = false;     ///< 클릭리스너 등록 여부
    private OnClickListener listenerForClickSound = new OnClickListener() {
        @Override public void onClick(View v) {         ///< user가 직접 등록하지 않을때만 쓰인다.
        }
    };

    public UiCenteredRadioButton(Context context) {
        this(context, null);

        setClickSoundEffect(true);
    }

    public UiCenteredRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UiCenteredRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UiCenteredRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no drawable is read, so nothing is painted on top there.
        if( isInEditMode() == false) {
            // 버튼뷰
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton);
            mButtonDrawable = a.getDrawable(0);
            a.recycle();
        }

        setClickSoundEffect(true);

        super.setButtonDrawable(android.R.color.transparent);
    }

    /**
     * Turning sound off leaves whichever listener is installed in place; turning it on installs
     * the empty listener only when no caller listener is set.
     */
    public void setClickSoundEffect(boolean enable) {
        setSoundEffectsEnabled(enable);

        if( isSoundEffectsEnabled() && bClickListenerExitedStatus == false)
            setOnClickListener(listenerForClickSound);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);

        if( l == null ) {                                 ///< 클릭리스너가 Null 이면 프레임웍에서 사용자 클릭리스너를 제거하 버린다.
            bClickListenerExitedStatus = false;

            // Calls super directly so that installing the empty listener does not set the flag
            // through this override.
            if( isSoundEffectsEnabled() )
                super.setOnClickListener(listenerForClickSound);        // 등록하지 않은 경우라면 소리 효과만 내기위해 등록한다.
        }
        else
            bClickListenerExitedStatus = true;
    }

    /**
     * Replaces the painted image and invalidates so the next draw uses it; null stops the image
     * being painted.
     */
    public void setDrawable(Drawable drawable) {
        mButtonDrawable = drawable;
        invalidate();
    }

    public void setDrawable(int resourceId) {
        Drawable drawable = getContext().getResources().getDrawable(resourceId);
        setDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mButtonDrawable != null) {
            int[] states = getDrawableState();
            mButtonDrawable.setState(states);

            // Same placement as in the check box: width 100 and a 40 pixel image give x 30, and
            // only bottom and centre vertical gravity move y away from 0.
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int buttonHeight = mButtonDrawable.getIntrinsicHeight();
            int y = 0;
            int x;

            switch(verticalGravity) {
                case Gravity.BOTTOM :
                    y = getHeight() - buttonHeight;
                    break;
                case Gravity.CENTER_VERTICAL :
                    y = (getHeight() - buttonHeight) / 2;
                    break;
            }
            int buttonWidth = mButtonDrawable.getIntrinsicWidth();
            x = (getWidth() - buttonWidth) / 2;
            mButtonDrawable.setBounds(x, y, x + buttonWidth, y + buttonHeight);
            mButtonDrawable.draw(canvas);
        }
    }



}
