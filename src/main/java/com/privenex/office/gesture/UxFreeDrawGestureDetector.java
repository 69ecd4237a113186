package com.privenex.office.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * Touches while a pen is chosen: they go to the engine, which keeps the strokes as ink on the page,
 * instead of moving or zooming the page. With no pen (mode 0) touches act as in the viewer.
 */
public class UxFreeDrawGestureDetector extends UxGestureDetector {
	private int mPenMode;

	public UxFreeDrawGestureDetector(UxDocViewerBase activity) {
		super(activity);
	}

	/** 0 none, 1 ink, 2 pencil, 5 highlighter, 8 ruler, 9 lasso, 10 eraser; the engine draws with it. */
	public void setPenMode(int penMode) {
		mPenMode = penMode;
		CoCoreFunctionInterface.getInstance().setPenMode(penMode, true);
	}

	public int getPenMode() {
		return mPenMode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mPenMode == 0)
			return super.onTouch(v, event);
		CoCoreFunctionInterface.getInstance().penTouch(event.getActionMasked(), event.getX(), event.getY());
		return true;
	}
}
