/*
 * One listener serves two detectors: onTouch passes each event to the scale detector, then to the
 * gesture detector, whose callbacks call the activity. Pinch factors multiply into mScale during
 * the gesture and are applied once, at its end, as a rounded zoom, after which mScale returns to
 * 1. A scroll sets mDrag, and up or cancel clears it.
 */
package com.privenex.office.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.common.UxDocViewerBase;

/**
 * Touches on the document: a tap selects the line or cell under it, a fling turns the page, a
 * double tap toggles between fit width and double size, a pinch zooms, a long press toggles
 * full-screen reading.
 */
public class UxGestureDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	protected final UxDocViewerBase mActivity;
	private final GestureDetector mDetector;
	private final ScaleGestureDetector mScaleDetector;
	private boolean mDrag;
	private float mScale = 1f;

	public UxGestureDetector(UxDocViewerBase activity) {
		mActivity = activity;
		mDetector = new GestureDetector(activity, this);
		mScaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Factors compound: steps of 1.1 and 1.2 leave mScale at 1.32.
				mScale *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// A zoom of 100 with mScale 1.32 becomes Math.round(132.0) = 132; the reset lets
				// the next pinch start from 1.
				mActivity.setZoom(Math.round(mActivity.getZoom() * mScale));
				mScale = 1f;
			}
		});
	}

	public boolean isStatusDrag() {
		return mDrag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		boolean handled = mDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			mDrag = false;
		// Claiming ACTION_DOWN keeps the rest of the gesture coming to this listener even when
		// neither detector handled the down.
		return handled || action == MotionEvent.ACTION_DOWN;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		mDrag = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The faster axis decides: velocityX -800 and velocityY 300 give -800, so the page moves
		// by 1; a positive value moves back by 1.
		float velocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
		mActivity.movePageBy(velocity < 0 ? 1 : -1);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mActivity.onSingleTap((int) e.getX(), (int) e.getY());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		mActivity.setViewMode(!mActivity.isViewMode());
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		mActivity.toggleZoom();
		return true;
	}
}
