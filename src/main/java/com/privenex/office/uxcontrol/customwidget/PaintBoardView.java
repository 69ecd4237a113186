package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowSurfaceView;

/**
 * The slide show's drawing surface: shows the engine's picture of the slide, the laser pointer
 * under the finger in pointer mode, and hands touches to the engine's ink in marker and eraser
 * modes.
 */
public class PaintBoardView extends SlideShowSurfaceView {

	public interface OnPaintBoardDrawListener {
	}

	public interface OnPaintBoardSurfaceViewChangedListener {
		void OnPaintBoardSurfaceViewChanged(int width, int height);
	}

	private static final int DEFAULT_COLOR = -1700081;
	private static final int DEFAULT_WIDTH = 21;
	private static final int POINTER_RADIUS = 12;

	private OnPaintBoardDrawListener mDrawListener;
	private PenMode mMode = PenMode.VIEW;
	private int mPointerColor = DEFAULT_COLOR;
	private int mMarkerColor = DEFAULT_COLOR;
	private int mPenWidth = DEFAULT_WIDTH;
	private boolean mEndMode;
	private boolean mDrawing;
	private float mPointerX = -1;
	private float mPointerY = -1;
	private Bitmap mBitmap;
	private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PaintBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPaintBoardDrawListener(OnPaintBoardDrawListener listener) {
		mDrawListener = listener;
	}

	/** Marker colour and width back to their defaults for a newly loaded show. */
	public void initMarkerSetting() {
		mMarkerColor = DEFAULT_COLOR;
		mPenWidth = DEFAULT_WIDTH;
		mEndMode = false;
	}

	/** The board draws the same for every document type. */
	public void setExtentionDoctype(int docType) {
	}

	public void setMode(PenMode mode) {
		cancelDrawing();
		mMode = mode;
		mPointerX = mPointerY = -1;
	}

	public PenMode getMode() {
		return mMode;
	}

	/** The pointer's colour in pointer mode, else the marker's. */
	public int getPenColor() {
		return mMode == PenMode.POINTER ? mPointerColor : mMarkerColor;
	}

	public void setPenColor(int color) {
		if (mMode == PenMode.POINTER)
			mPointerColor = color;
		else
			mMarkerColor = color;
		CoCoreFunctionInterface.getInstance().setSlideShowPenColor(getPenColor());
	}

	public int getPenWidth() {
		return mPenWidth;
	}

	public void setPenWidth(int width) {
		mPenWidth = width;
		CoCoreFunctionInterface.getInstance().setSlideShowPenSize(width);
	}

	/** Ends a stroke in progress. */
	public void cancelDrawing() {
		if (mDrawing) {
			mDrawing = false;
			CoCoreFunctionInterface.getInstance().slideShowPenTouch(MotionEvent.ACTION_CANCEL, mPointerX, mPointerY);
		}
	}

	/** The show is ending: touches draw nothing more. */
	public void EnableEndMode() {
		cancelDrawing();
		mEndMode = true;
	}

	/** The engine's drawing target, kept at the requested size. */
	public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
		if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height)
			mBitmap = Bitmap.createBitmap(width, height, config);
		return mBitmap;
	}

	/** Puts the engine's picture and the pointer on the surface. */
	public void drawAllContents() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		canvas.drawColor(Color.BLACK);
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
		if (mMode == PenMode.POINTER && mPointerX >= 0) {
			mPointerPaint.setColor(mPointerColor);
			canvas.drawCircle(mPointerX, mPointerY, POINTER_RADIUS, mPointerPaint);
		}
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		if (mDrawListener instanceof OnPaintBoardSurfaceViewChangedListener)
			((OnPaintBoardSurfaceViewChangedListener) mDrawListener).OnPaintBoardSurfaceViewChanged(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEndMode)
			return false;
		int action = event.getActionMasked();
		if (mMode == PenMode.POINTER) {
			boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
			mPointerX = up ? -1 : event.getX();
			mPointerY = up ? -1 : event.getY();
			drawAllContents();
			return true;
		}
		if (mMode != PenMode.MARKER && mMode != PenMode.ERASER)
			return false;
		mPointerX = event.getX();
		mPointerY = event.getY();
		mDrawing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		CoCoreFunctionInterface.getInstance().slideShowPenTouch(action, event.getX(), event.getY());
		return true;
	}
}
