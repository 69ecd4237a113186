package com.privenex.office.uxcontrol.uicontrol.slide;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the slide show's engine calls on the GL thread: a requested start or play is handed to the
 * listener at the next frame, and every frame lets the engine continue its transition.
 */
public class SlideShowGLRenderer implements GLSurfaceView.Renderer {

	public interface SlideShowGLRendererListener {
		void onStart(int width, int height);
		void onPlay(int mode, int page);
		void onContinue();
		void onUpdateSeekBar();
	}

	private final SlideShowGLSurfaceView mView;
	private SlideShowGLRendererListener mListener;
	private boolean mStartPending;
	private boolean mPlayPending;
	private int mStartWidth;
	private int mStartHeight;
	private int mPlayMode;
	private int mPlayPage;
	private boolean mSurfaceReported;
	private volatile boolean mGLSync;

	SlideShowGLRenderer(SlideShowGLSurfaceView view) {
		mView = view;
	}

	public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener) {
		mListener = listener;
	}

	public synchronized void onStartSlideShow(int width, int height) {
		mStartPending = true;
		mStartWidth = width;
		mStartHeight = height;
	}

	/** mode 1 previous, 2 next, 5 the given page. */
	public synchronized void onPlaySlideShow(int mode, int page) {
		mPlayPending = true;
		mPlayMode = mode;
		mPlayPage = page;
	}

	/** While set (the paint board's surface is gone) frames only clear; a new GL surface ends it. */
	public void setbGLSync(boolean sync) {
		mGLSync = sync;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 1);
		mSurfaceReported = false;
	}

	/** The first size is reported to the view's listener as the surface's creation. */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		mGLSync = false;
		boolean created = !mSurfaceReported;
		mSurfaceReported = true;
		mView.post(() -> mView.onSurfaceSize(created, width, height));
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (mListener == null || mGLSync)
			return;
		boolean start;
		boolean play;
		synchronized (this) {
			start = mStartPending;
			play = mPlayPending;
			mStartPending = mPlayPending = false;
		}
		if (start)
			mListener.onStart(mStartWidth, mStartHeight);
		if (play)
			mListener.onPlay(mPlayMode, mPlayPage);
		mListener.onContinue();
		mListener.onUpdateSeekBar();
	}
}
