/*
 * The view registers itself as its own holder callback in the constructor. It forwards each
 * surface event to the single listener if one is set. Events that arrive before a listener is set
 * are dropped, not replayed.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface of the slide show that reports its creation, size changes and end to a listener.
 */
public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface SlideShowSurfaceViewListener {
		void onSurfaceCreated(int width, int height);
		void onSurfaceChanged(int width, int height);
		void onSurfaceDestroy();
	}

	private SlideShowSurfaceViewListener mSurfaceListener;

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
		mSurfaceListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Creation passes the view's own width and height; the holder's size arrives through
		// surfaceChanged.
		if (mSurfaceListener != null)
			mSurfaceListener.onSurfaceCreated(getWidth(), getHeight());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mSurfaceListener != null)
			mSurfaceListener.onSurfaceChanged(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After surfaceDestroyed returns, the surface must no longer be drawn to, so the listener
		// has to stop drawing during this call.
		if (mSurfaceListener != null)
			mSurfaceListener.onSurfaceDestroy();
	}
}
