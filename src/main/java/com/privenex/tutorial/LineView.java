package com.privenex.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.tutorial.target.LineInfo;

/**
 * Draws a line between two points of the overlay, each end plain or marked with a dot.
 */
public class LineView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mStartEdgeType = LineInfo.LINE_EDGE_NONE;
	private int mEndEdgeType = LineInfo.LINE_EDGE_NONE;
	private Point mStart;
	private Point mEnd;

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLineWidth(int width) {
		mPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setLineColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setStartEdgeType(int type) {
		mStartEdgeType = type;
		invalidate();
	}

	public void setEndEdgeType(int type) {
		mEndEdgeType = type;
		invalidate();
	}

	public void setStartPoint(Point point) {
		mStart = point;
		invalidate();
	}

	public void setEndPoint(Point point) {
		mEnd = point;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mStart == null || mEnd == null)
			return;
		canvas.drawLine(mStart.x, mStart.y, mEnd.x, mEnd.y, mPaint);
		float radius = mPaint.getStrokeWidth() * 2;
		if (mStartEdgeType == LineInfo.LINE_EDGE_OVAL)
			canvas.drawCircle(mStart.x, mStart.y, radius, mPaint);
		if (mEndEdgeType == LineInfo.LINE_EDGE_OVAL)
			canvas.drawCircle(mEnd.x, mEnd.y, radius, mPaint);
	}
}
