/*
 * Displays a bitmap that callers fill through getBitmap, and keeps the engine's screen size in
 * step with the view. A size change posts message -282 to the main-thread handler, which calls
 * changeScreen with the new size, then tells each registered listener. onDraw paints the bitmap at
 * the origin unless frames are blocked or an external bitmap is flagged, and drawContentsDirty
 * repaints only the clip rect when one is set.
 */
package com.privenex.office.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.gesture.UxGestureDetector;

import java.util.ArrayList;

/**
 * Shows the page bitmap the document engine draws into, and passes touches to the gesture detector.
 */
public class UxSurfaceView extends View {

	public interface OnSurfaceChangedListener {
		void onSurfaceChanged(boolean isSplit, int width, int height);
	}

	public int m_nCallBackID;
	public int m_nUpdateActionType;
	public Bitmap m_oBitmap;

	public final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The size check skips the engine call while the view has zero width or height, so the
			// engine is not given an empty screen from this handler.
			if (msg.what == -282 && getWidth() > 0 && getHeight() > 0)
				CoCoreFunctionInterface.getInstance().changeScreen(0, getWidth(), getHeight());
		}
	};

	private final Rect mClipRect = new Rect();
	private boolean mBlockFrame;
	private boolean mExtBitmap;
	private UxGestureDetector mGestureDetector;
	private final ArrayList<OnSurfaceChangedListener> mSurfaceChangedListeners = new ArrayList<>();

	public UxSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setGestureDetector(UxGestureDetector detector) {
		mGestureDetector = detector;
		setOnTouchListener(detector);
	}

	public UxGestureDetector getGestureDetector() {
		return mGestureDetector;
	}

	/**
	 * The bitmap the engine draws into: the current one while its size and format fit.
	 */
	public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
		// A new bitmap is made only when the width, height or config differ. For example, asking
		// for 1080x1920 twice returns the same object, so what was drawn into it stays.
		if (m_oBitmap == null || m_oBitmap.getWidth() != width || m_oBitmap.getHeight() != height || m_oBitmap.getConfig() != config)
			m_oBitmap = Bitmap.createBitmap(width, height, config);
		return m_oBitmap;
	}

	public void setBlockFrameFlag(boolean block) {
		mBlockFrame = block;
	}

	public void setExtBitmapFlag(boolean external) {
		mExtBitmap = external;
	}

	public void setClipRect(int left, int top, int right, int bottom) {
		mClipRect.set(left, top, right, bottom);
	}

	public void initClipRect() {
		mClipRect.setEmpty();
	}

	public void drawAllContents() {
		invalidate();
	}

	public void drawContentsDirty() {
		if (mClipRect.isEmpty())
			invalidate();
		else
			invalidate(mClipRect);
	}

	public void setOnSurfaceChangedListener(OnSurfaceChangedListener listener) {
		// A listener added twice is kept once, so it is called once per size change.
		if (!mSurfaceChangedListeners.contains(listener))
			mSurfaceChangedListeners.add(listener);
	}

	public void removeOnSurfaceChangedListener(OnSurfaceChangedListener listener) {
		mSurfaceChangedListeners.remove(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHandler.sendEmptyMessage(-282);
		// The loop iterates over a copy, so a listener may add or remove listeners during the call
		// without a ConcurrentModificationException.
		for (OnSurfaceChangedListener listener : new ArrayList<>(mSurfaceChangedListeners))
			listener.onSurfaceChanged(false, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_oBitmap != null && !m_oBitmap.isRecycled() && !mBlockFrame && !mExtBitmap)
			canvas.drawBitmap(m_oBitmap, 0, 0, null);
	}

	/** The caret moved: the view redraws it from the engine's caret. */
	public void updateCaretPos() {
		invalidate();
	}
}
