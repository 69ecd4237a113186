/*
 * Records a touch stroke both as a drawn Path and as a list of points. When the finger lifts,
 * recognize ranks candidate shapes from the points' bounding box and enclosed area. suggest then
 * fills the ShapeDrawingSuggestWindow and places it at the stroke's bounds. onTypeSelected, called
 * back with the user's choice, clears the stroke and reports the choice. mBounds is shared:
 * recognize writes it, and suggest and onTypeSelected read it.
 */
package com.privenex.common.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.common.UxDocEditorBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand shape drawing over the document: when a stroke ends, the shapes it looks like are
 * offered in a ShapeDrawingSuggestWindow beside it, the likeliest first, and the one picked is
 * reported with the stroke's bounds.
 */
public class ShapeDrawingView extends View {
	/**
	 * Shape ids handed to the suggestion window and back to the listener; recognize only returns
	 * these.
	 */
	static final int LINE = 101;
	static final int ARROW = 419;
	static final int RECTANGLE = 201;
	static final int OVAL = 301;
	static final int TRIANGLE = 302;
	static final int TRIANGLE_DOWN = 2302;

	public interface OnShapeSelectedListener {
		/** shapeId 0: the suggestions were turned down. */
		void onShapeSelected(int shapeId, Rect bounds);
	}

	private final List<PointF> mStroke = new ArrayList<>();
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ShapeDrawingSuggestWindow mSuggestWindow;
	private final Rect mBounds = new Rect();
	private OnShapeSelectedListener mListener;

	public ShapeDrawingView(UxDocEditorBase activity) {
		super(activity);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(0xFF3C7DF0);
		mSuggestWindow = new ShapeDrawingSuggestWindow(activity, this);
	}

	public void setOnShapeSelectedListener(OnShapeSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new stroke first closes any popup left from the previous one.
				mSuggestWindow.dismissPopup();
				mStroke.clear();
				mPath.reset();
				mPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mPath.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				mStroke.add(new PointF(event.getX(), event.getY()));
				suggest();
				break;
			default:
				return super.onTouchEvent(event);
		}
		// Every handled event adds its point, so mStroke starts with the down point. The up point
		// is added before suggest, so recognize sees it, and once more after.
		mStroke.add(new PointF(event.getX(), event.getY()));
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(mPath, mPaint);
	}

	/** The shapes the stroke looks like, the likeliest first; none for a dot. */
	int[] recognize() {
		// The box starts at the first point, which the down event always supplies. It is rounded
		// out into mBounds for the popup and the listener.
		RectF box = new RectF(mStroke.get(0).x, mStroke.get(0).y, mStroke.get(0).x, mStroke.get(0).y);
		for (PointF p : mStroke)
			box.union(p.x, p.y);
		box.roundOut(mBounds);
		float longSide = Math.max(box.width(), box.height());
		if (longSide < 8)
			return new int[0];
		// A thin box means a line: a 100 by 15 box gives 15 < 20, so LINE comes first.
		if (Math.min(box.width(), box.height()) < longSide * 0.2f)
			return new int[]{LINE, ARROW};
		// Shoelace area of the stroke, closed from its last point back to its first.
		float area = 0;
		for (int i = 0; i < mStroke.size(); i++) {
			PointF a = mStroke.get(i);
			PointF b = mStroke.get((i + 1) % mStroke.size());
			area += a.x * b.y - b.x * a.y;
		}
		// fill is the enclosed share of the box: about 1.0 for a traced square, about 0.785 for a
		// circle and about 0.5 for a triangle. So a 100 by 100 box enclosing 7850 ranks OVAL
		// first.
		float fill = Math.abs(area) / 2 / (box.width() * box.height());
		if (fill > 0.85f)
			return new int[]{RECTANGLE, OVAL, TRIANGLE};
		if (fill > 0.6f)
			return new int[]{OVAL, RECTANGLE, TRIANGLE};
		return new int[]{TRIANGLE, TRIANGLE_DOWN, OVAL};
	}

	private void suggest() {
		int[] shapes = recognize();
		if (shapes.length == 0)
			return;
		// The buttons are added in the order recognize ranked them.
		mSuggestWindow.InitItem();
		for (int shape : shapes)
			mSuggestWindow.AddButton(shape);
		// The popup shows only when setRect accepts the bounds.
		if (mSuggestWindow.setRect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom))
			mSuggestWindow.show();
	}

	/** The suggestion window's choice (0: touched outside it); the stroke is cleared. */
	public void onTypeSelected(int shapeId) {
		mPath.reset();
		invalidate();
		// The listener gets a copy, since the next stroke overwrites mBounds.
		if (mListener != null)
			mListener.onShapeSelected(shapeId, new Rect(mBounds));
	}
}
