/*
 * Turns a LineInfo into a positioned LineView that connects two anchor objects. The constructor
 * inflates the line layout once. bindHolder first works out the endpoints from the two anchors and
 * the line direction, then copies width, color and edge types onto the LineView. For horizontal
 * and vertical lines, the endpoints move from the anchors' center points to the facing edges of
 * their rectangles, so the line runs between the shapes rather than through them.
 */
package com.privenex.tutorial.holder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.office.reader.team.R;
import com.privenex.tutorial.LineView;
import com.privenex.tutorial.target.LineInfo;
import com.privenex.tutorial.target.ObjInfo;

public class LineInfoViewHolder {

	public View mView;
	public LineView mLvLine;

	public LineInfoViewHolder(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null parent, so the caller must attach mView to its own
		// container.
		mView = inflater.inflate(R.layout.tutorial_target_line, null);
		mLvLine = (LineView) mView.findViewById(R.id.lvLine);
	}

	public void bindHolder(LineInfo info) {
		updatePosition(info);
		mLvLine.setLineWidth(info.getLineWidth());
		mLvLine.setLineColor(info.getLineColor());
		mLvLine.setStartEdgeType(info.getStartEdgeType());
		mLvLine.setEndEdgeType(info.getEndEdgeType());
	}

	private void updatePosition(LineInfo info) {
		ObjInfo start = info.getStartPoint();
		ObjInfo end = info.getEndPoint();
		Point startPoint = start.getPoint();
		Point endPoint = end.getPoint();

		Rect startRect = start.getRect();
		Rect endRect = end.getRect();

		Point lineStart = null;
		Point lineEnd = null;

		// Horizontal example: start (100,50) with rect right 120, end (300,80) with rect left 280.
		// Since 100 < 300, the line runs from (120,50) to (280,50), because the end y is forced to
		// the start y so the line stays level.
		switch (info.getLineDirection()) {
		case LineInfo.DIRECTION_HORIZONTAL:
			lineStart = new Point(startPoint);
			lineEnd = new Point(endPoint);
			lineEnd.y = startPoint.y;
			if (startPoint.x < endPoint.x) {
				lineStart.x = startRect.right;
				lineEnd.x = endRect.left;
			} else {
				lineStart.x = startRect.left;
				lineEnd.x = endRect.right;
			}

			mLvLine.setStartPoint(lineStart);
			mLvLine.setEndPoint(lineEnd);
			break;

		case LineInfo.DIRECTION_VERTICAL:
			lineStart = new Point(startPoint);
			lineEnd = new Point(endPoint);
			lineEnd.x = startPoint.x;
			if (startPoint.y < endPoint.y) {
				lineStart.y = startRect.bottom;
				lineEnd.y = endRect.top;
			} else {
				lineStart.y = startRect.top;
				lineEnd.y = endRect.bottom;
			}
			mLvLine.setStartPoint(lineStart);
			mLvLine.setEndPoint(lineEnd);
			break;

		// A diagonal line keeps the raw center points and is not trimmed to the rectangle edges.
		case LineInfo.DIRECTION_DIAGONAL:
			mLvLine.setStartPoint(startPoint);
			mLvLine.setEndPoint(endPoint);
			break;
		}
	}

}
