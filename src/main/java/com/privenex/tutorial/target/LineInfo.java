/*
 * Describes a connector line between two ObjInfo anchors, with its width, color, edge style and
 * direction, and owns the LineInfoViewHolder that draws it. setupView inflates and binds the view
 * once. updateView rebinds it after changes, because the plain setters do not refresh the view. As
 * an ObjInfo, the line reports the midpoint and bounding box of its two anchor points.
 */
package com.privenex.tutorial.target;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.tutorial.holder.LineInfoViewHolder;

@SuppressWarnings("deprecation")
public class LineInfo extends ObjInfo {

	public static final int DIRECTION_HORIZONTAL = 1;
	public static final int DIRECTION_VERTICAL = 2;
	public static final int DIRECTION_DIAGONAL = 3;

	public static final int LINE_EDGE_NONE = 0;
	public static final int LINE_EDGE_OVAL = 1;

	// COMMON ASSETS
	public static final int LINE_COLOR_BLUE = Color.rgb(29, 127, 249);
	public static final int LINE_COLOR_ORANGE = Color.rgb(253, 137, 0);
	public static final int LINE_COLOR_GREEN = Color.rgb(81, 180, 27);
	public static final int LINE_COLOR_RED = Color.rgb(249, 92, 92);

	/**
	 * The anchors are fixed at construction, but their points are read at bind time, so an anchor
	 * that moves shows up on the next updateView.
	 */
	private final ObjInfo mStartPoint;
	private final ObjInfo mEndPoint;

	private int mStartPointEdgeType;
	private int mEndPointEdgeType;
	private int mLineWidth;
	private int mLineColor;
	private int mLineDirection;

	private LineInfoViewHolder mViewHolder;

	private static final int DEFAULT_LINE_WIDTH = 2;

	/**
	 * Defaults: no edge markers, width 2, blue, vertical direction.
	 */
	public LineInfo(ObjInfo startPoint, ObjInfo endPoint) {
		mStartPoint = startPoint;
		mEndPoint = endPoint;

		mStartPointEdgeType = LINE_EDGE_NONE;
		mEndPointEdgeType = LINE_EDGE_NONE;
		mLineWidth  = DEFAULT_LINE_WIDTH;
		mLineColor  = LINE_COLOR_BLUE;
		mLineDirection = DIRECTION_VERTICAL;
	}

	/**
	 * Later calls return the cached view. A fresh holder is made only when none exists or it holds
	 * no view.
	 */
	public View setupView(Context context) {
		if (mViewHolder == null || mViewHolder.mView == null) {
			mViewHolder = new LineInfoViewHolder(context);
			mViewHolder.bindHolder(this);
		}

		return mViewHolder.mView;
	}

	public void updateView() {
		if (mViewHolder != null && mViewHolder.mView != null)
			mViewHolder.bindHolder(this);
	}

	public void setLineWidth(int width) {
		mLineWidth = width;
	}

	public int getLineWidth() {
		return mLineWidth;
	}

	public void setLineColor(int color) {
		mLineColor = color;
	}

	public int getLineColor() {
		return mLineColor;
	}

	public void setLineEdgeType(int startEdge, int endEdge) {
		mStartPointEdgeType = startEdge;
		mEndPointEdgeType = endEdge;
	}

	public int getStartEdgeType() {
		return mStartPointEdgeType;
	}

	public int getEndEdgeType() {
		return mEndPointEdgeType;
	}

	public void setLineDirection(int direction) {
		mLineDirection = direction;
	}

	public int getLineDirection() {
		return mLineDirection;
	}

	public ObjInfo getStartPoint() {
		return mStartPoint;
	}

	public ObjInfo getEndPoint() {
		return mEndPoint;
	}

	@Override
	public Point getPoint() {
		// The midpoint uses integer division, so it is truncated: anchors at (10,20) and (15,40)
		// give (12,30).
		return new Point(
				(mStartPoint.getPoint().x + mEndPoint.getPoint().x) / 2,
				(mStartPoint.getPoint().y + mEndPoint.getPoint().y) / 2);
	}

	@Override
	public Rect getRect() {
		Point start = mStartPoint.getPoint();
		Point end = mEndPoint.getPoint();

		// Builds a normalized box whatever the order of the anchors. For example, (300,50) and
		// (100,80) give Rect(100,50,300,80).
		int l = (start.x < end.x) ? start.x : end.x;
		int t = (start.y < end.y) ? start.y : end.y;
		int r = (start.x < end.x) ? end.x : start.x;
		int b = (start.y < end.y) ? end.y : start.y;

		return new Rect(l, t, r, b);
	}

}
