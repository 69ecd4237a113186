package com.privenex.service.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The home's drawer layout; touches can be turned off, e.g. while a dialog leads.
 */
public class CustomDrawerLayout extends DrawerLayout {
	private boolean mEnableTouch = true;

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isEnableTouch() {
		return mEnableTouch;
	}

	public void setEnableTouch(boolean enable) {
		mEnableTouch = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mEnableTouch && super.onInterceptTouchEvent(ev);
	}
}
