/*
 * Draws a vertical column of integer values around one selected position, and moves that position
 * by drags, by the go methods or by direct setting. initView replaces the data and resets the
 * selection to the first item, or to none (-1) when the list is empty. A move that goes through
 * moveTo or setSelectionDirect reports the new position to the scroll listener, while a tap
 * reports the current one to the select listener. Measuring, drawing and drag steps all derive
 * from one row height, which is one and a half times the centre font size.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of values: the selected one in the centre in the large font, its neighbours above
 * (lower positions) and below in the small font. Float data is held ×10 and shown with one
 * decimal. A drag moves one position per row; a tap selects.
 */
public class WheelScrollVertical extends View {

	public interface OnItemScrollListener {
		void onItemScroll(int position);
	}

	public interface OnItemSelectListener {
		void onItemSelect(int position);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<Integer> mData = new ArrayList<Integer>();
	private boolean mIsInt = true;
	private int mFontCenter = 30;
	private int mFontSide = 20;
	private int mVisibleCount = 3;
	/**
	 * -1 means there is no data; while it holds, onDraw draws nothing and onTouchEvent ignores
	 * touches.
	 */
	private int mPosition = -1;
	private float mDownY;
	private boolean mDragged;

	private OnItemScrollListener mScrollListener;
	private OnItemSelectListener mSelectListener;

	public WheelScrollVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemScrollListener(OnItemScrollListener listener) {
		mScrollListener = listener;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		mSelectListener = listener;
	}

	public void initView(Context context, ArrayList<Integer> data, boolean isInt, int fontCenter, int fontSide, int visibleCount) {
		mData = data;
		mIsInt = isInt;
		if (fontCenter > 0) mFontCenter = fontCenter;
		if (fontSide > 0) mFontSide = fontSide;
		if (visibleCount > 0) mVisibleCount = visibleCount;
		mPosition = data.isEmpty() ? -1 : 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Position of the value, or of the nearest value when it is not in the data.
	 */
	public int getIndex(int value) {
		int index = -1;
		for (int i = 0; i < mData.size(); i++) {
			// The strict comparison keeps the first of equally near values. For data 10, 20, 30 a
			// value of 25 or 24 returns 1, and empty data returns -1.
			if (index < 0 || Math.abs(mData.get(i) - value) < Math.abs(mData.get(index) - value))
				index = i;
		}
		return index;
	}

	public int getData(int position) {
		return mData.get(position);
	}

	public int getMaxDataIndex() {
		return mData.size() - 1;
	}

	public int getSelectedItemPosition() {
		return mPosition;
	}

	public WheelScrollVertical getView() {
		return this;
	}

	/**
	 * Moves to the position without telling the scroll listener.
	 */
	public void setCurrentPosition(int position) {
		if (position < 0 || position > getMaxDataIndex())
			return;
		mPosition = position;
		invalidate();
	}

	/**
	 * Moves to the position and always reports it to the scroll listener.
	 */
	public void setSelectionDirect(int position) {
		setCurrentPosition(position);
		// An out-of-range position leaves the selection as it was, yet the current position is
		// still reported; nothing is reported while the data is empty.
		if (mScrollListener != null && mPosition >= 0)
			mScrollListener.onItemScroll(mPosition);
	}

	public void goLeft(int count) {
		moveTo(mPosition - count);
	}

	public void goRight(int count) {
		moveTo(mPosition + count);
	}

	public void goStart() {
		moveTo(0);
	}

	public void goEnd() {
		moveTo(getMaxDataIndex());
	}

	private void moveTo(int position) {
		// Clamps into 0..last. On empty data the last index is -1, so the clamp gives 0, which
		// setCurrentPosition then rejects. An unchanged position is not reported again.
		position = Math.max(0, Math.min(position, getMaxDataIndex()));
		if (position != mPosition && position >= 0)
			setSelectionDirect(position);
	}

	private int getRowHeight() {
		// With the default centre font of 30, a row is 45 pixels, using integer division.
		return mFontCenter * 3 / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for three centre-font widths and one row per visible item, 90 by 135 with the
		// defaults; resolveSize lets the parent's spec override either.
		setMeasuredDimension(resolveSize(mFontCenter * 3, widthMeasureSpec),
				resolveSize(getRowHeight() * mVisibleCount, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mPosition < 0)
			return;
		int row = getRowHeight();
		int centerY = getHeight() / 2;
		// Draws visibleCount/2 rows on each side of the centre, so 3 visible gives rows -1, 0 and
		// 1. Positions past either end are skipped, leaving that row blank.
		for (int i = -mVisibleCount / 2; i <= mVisibleCount / 2; i++) {
			int position = mPosition + i;
			if (position < 0 || position > getMaxDataIndex())
				continue;
			mPaint.setTextSize(i == 0 ? mFontCenter : mFontSide);
			mPaint.setColor(i == 0 && isEnabled() ? Color.BLACK : Color.GRAY);
			int value = mData.get(position);
			// Float data is stored ten times larger, so 125 is drawn as 12.5.
			String text = mIsInt ? String.valueOf(value) : String.valueOf(value / 10f);
			// Subtracting half of ascent plus descent centres the glyphs on the row's middle line,
			// because ascent is negative.
			canvas.drawText(text, getWidth() / 2f, centerY + i * row - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mPosition < 0)
			return false;
		switch (event.getAction()) {
		// Returning true here is what makes the view receive the move and up events that follow.
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging upward gives positive steps and moves to higher positions, and the fraction
			// is truncated toward zero. With 45-pixel rows, a 100-pixel upward drag gives 2 steps
			// and moves the anchor by 90, so the remaining 10 pixels count toward the next step.
			int steps = (int) ((mDownY - event.getY()) / getRowHeight());
			if (steps != 0) {
				mDragged = true;
				mDownY -= steps * getRowHeight();
				moveTo(mPosition + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A gesture that moved at least one row counts as a drag, not a tap, and selects
			// nothing.
			if (!mDragged)
				performClick();
			return true;
		}
		return false;
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any click listener and the accessibility event before the select
		// listener gets the current position.
		super.performClick();
		if (mSelectListener != null)
			mSelectListener.onItemSelect(mPosition);
		return true;
	}
}
