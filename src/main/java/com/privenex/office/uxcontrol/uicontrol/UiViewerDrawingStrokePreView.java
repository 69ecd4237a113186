/*
 * Draws one S-shaped cubic curve across the view with a round-capped stroke. Each setter stores
 * its value, and updatePreview copies all three into the paint and requests a redraw.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A sample wave stroke drawn in the pen's colour, size and transparency. */
public class UiViewerDrawingStrokePreView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private int mColor = Color.BLACK;
	private int mSize = 1;
	private int mAlpha = 0xFF;

	public UiViewerDrawingStrokePreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setCurColor(int color) {
		mColor = color;
		updatePreview();
	}

	public void setCurSize(int size) {
		mSize = size;
		updatePreview();
	}

	/** @param alpha 0 (invisible) to 255 (opaque) */
	public void setCurTransparency(int alpha) {
		mAlpha = alpha;
		updatePreview();
	}

	public void updatePreview() {
		mPaint.setColor(mColor);
		// Alpha is set after colour because setColor replaces the paint's alpha with the colour's
		// own.
		mPaint.setAlpha(mAlpha);
		// Size is in dp: a size of 3 on a density 2 screen draws a 6 pixel line.
		mPaint.setStrokeWidth(mSize * getResources().getDisplayMetrics().density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		mPath.reset();
		// The ends sit at 15% and 85% of the width on the middle line; control points at 10% and
		// 90% of the height bend the line into a wave.
		mPath.moveTo(w * 0.15f, h * 0.5f);
		mPath.cubicTo(w * 0.35f, h * 0.1f, w * 0.65f, h * 0.9f, w * 0.85f, h * 0.5f);
		canvas.drawPath(mPath, mPaint);
	}
}
