package com.privenex.tutorial.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Target on a view: its area is where the view sits in its window, read when asked, so the view
 * may be laid out after the target is made. Without a view the area is empty.
 */
public class ViewTargetInfo extends TargetInfo {

	private final View mView;

	public ViewTargetInfo(View view) {
		mView = view;
	}

	protected View getTargetView() {
		return mView;
	}

	@Override
	public Rect getRect() {
		View view = getTargetView();
		if (view == null)
			return new Rect();
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	@Override
	public Point getPoint() {
		Rect rect = getRect();
		return new Point(rect.centerX(), rect.centerY());
	}
}
