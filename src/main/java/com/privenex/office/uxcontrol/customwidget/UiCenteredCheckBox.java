/*
 * Draws a check box whose box image is centred horizontally over the view instead of sitting at
 * the start. The constructor reads the drawable from the first CompoundButton attribute and gives
 * the base class a transparent button, and onDraw paints the saved drawable in the current state
 * on top of the normal drawing. The space-key toggle acts only when a caller registers this object
 * as a view's key listener.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.office.reader.team.R;

public class UiCenteredCheckBox extends CheckBox implements View.OnKeyListener {

    private Drawable mButtonDrawable;

    public UiCenteredCheckBox(Context context, AttributeSet attrs) {
        super (context, attrs);

        // 버튼뷰
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton);
        mButtonDrawable = a.getDrawable(0);
        a.recycle();

        setButtonDrawable(android.R.color.transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mButtonDrawable != null) {
            int[] states = getDrawableState();
            mButtonDrawable.setState(states);

            // Only bottom and centre vertical gravity move the image; any other value keeps y at
            // 0. With height 60 and a 40 pixel image, centre gives y 10 and bottom gives 20; width
            // 100 gives x 30.
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int buttonHeight = mButtonDrawable.getIntrinsicHeight();
            int y = 0;
            switch(verticalGravity) {
                case Gravity.BOTTOM :
                    y = getHeight() - buttonHeight;
                    break;
                case Gravity.CENTER_VERTICAL :
                    y = (getHeight() - buttonHeight) / 2;
                    break;
            }
            int buttonWidth = mButtonDrawable.getIntrinsicWidth();
            int x = (getWidth() - buttonWidth) / 2;
            mButtonDrawable.setBounds(x, y, x + buttonWidth, y + buttonHeight);
            mButtonDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_SPACE :
                    // The view this listener is attached to must be a CheckBox; only key-down
                    // events are consumed.
                    CheckBox checkBox = (CheckBox)v;
                    checkBox.setChecked(!checkBox.isChecked());
                    return true;
            }
        }
        return false;
    }
}
