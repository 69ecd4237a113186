/*
 * RelativeLayout that keeps a checked flag and reports it as the checked drawable state, so
 * selectors can draw it.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/** A RelativeLayout with a checked state, drawn through android:state_checked. */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private static final int[] CHECKED = {android.R.attr.state_checked};
	private boolean mChecked;

	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		// Redraws only on an actual change of the flag.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one spare slot so the checked state can be merged in.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return mChecked ? mergeDrawableStates(state, CHECKED) : state;
	}
}
