package com.privenex.office.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * The slide show's GL surface, where the engine draws slide transitions; it renders when asked.
 */
public class SlideShowGLSurfaceView extends GLSurfaceView {

	public interface SlideShowGLSurfaceViewListener {
		void onSurfaceCreated(int width, int height);
		void onSurfaceChanged(int width, int height);
		void onSurfaceDestroyed();
	}

	public final SlideShowGLRenderer myRenderer;
	private SlideShowGLSurfaceViewListener mListener;
	private boolean mReadyFromEngine;

	public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		myRenderer = new SlideShowGLRenderer(this);
		setRenderer(myRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener) {
		mListener = listener;
	}

	/** The engine has drawn its first picture. */
	public void setSlideShowReadyFromEngine() {
		mReadyFromEngine = true;
	}

	/** Renders the engine's picture once it has drawn one. */
	public void drawAllContents() {
		if (mReadyFromEngine)
			requestRender();
	}

	void onSurfaceSize(boolean created, int width, int height) {
		if (mListener == null)
			return;
		if (created)
			mListener.onSurfaceCreated(width, height);
		else
			mListener.onSurfaceChanged(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mListener != null)
			mListener.onSurfaceDestroyed();
		super.surfaceDestroyed(holder);
	}
}
