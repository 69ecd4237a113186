/*
 * An ImageView that is its own touch listener and draws its drawable through a matrix, with
 * one-finger drag, two-finger pinch zoom, and a tap that finishes the hosting Activity. init runs
 * on the first layout and after each setImageBitmap, fitting and centering the image. Each touch
 * event edits mMatrix starting from the snapshot in mSavedMatrix, then passes it through
 * refreshMatrix. refreshMatrix clamps panning, caps zoom at 4x by falling back to the last
 * accepted matrix in mSavedMatrix1, and recenters axes smaller than the view. The context must be
 * an Activity, since the constructors cast it.
 */
package com.privenex.office.viewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ObjectView extends ImageView implements View.OnTouchListener {

	private Activity mActivity = null;
	
	private Matrix mMatrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts; each move rebuilds mMatrix from it, so offsets and
	 * scales don't build up from event to event.
	 */
	private Matrix mSavedMatrix = new Matrix();
	/**
	 * Last matrix accepted by refreshMatrix; it starts as identity and is restored when zoom goes
	 * past 4x.
	 */
	private Matrix mSavedMatrix1 = new Matrix();

	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;

	private int m_Mode = NONE;

	private PointF mStartPoint = new PointF();
	private PointF mMidPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the new spacing divided by this.
	 */
	private float m_OldDistance = 1f;

	private boolean m_bIsInit = false;

	private final static int WIDTH = 0;
	private final static int HEIGHT = 1;;
	/**
	 * Positions at ACTION_DOWN and ACTION_UP, compared by isSingleTap.
	 */
	private float m_fFirstX = 0;
	private float m_fLastX = 0;
	private float m_fFirstY = 0;
	private float m_fLastY = 0;

	public ObjectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
		// Throws ClassCastException if the view is inflated with a context that is not an
		// Activity.
		mActivity = (Activity) context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ObjectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
		mActivity = (Activity) context;
	}

	public ObjectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ObjectView(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The first layout is the first point where getWidth/getHeight are non-zero, so fitting is
		// deferred until then.
		if (!m_bIsInit) {
			init();
			m_bIsInit = true;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// The view may not be laid out yet, so the flag is cleared and the next onLayout runs init
		// again with real sizes.
		m_bIsInit = false;
		init();
	}

	private void init() {
		// refreshMatrix clamps the current matrix first; setImagePit then overrides the scale and
		// translation for the initial fit.
		refreshMatrix(mMatrix, this);
		setImageMatrix(mMatrix);
		setImagePit();
	}

	// Fits a large image into the view and centers it.
	private void setImagePit(){
		float[] f = new float[9];
		mMatrix.getValues(f);

		int nViewWidth = getWidth();
		int nViewHeight = getHeight();
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;

		int nBitmapWidth = drawable.getIntrinsicWidth();
		int nBitmapHeight = drawable.getIntrinsicHeight();
		float fBitmapWidth = nBitmapWidth;
		float fBitmapHeight = nBitmapHeight;
		// Translation is reset so the fit starts at the origin; the centering below sets it again
		// where needed.
		f[Matrix.MTRANS_X] = 0;
		f[Matrix.MTRANS_Y] = 0;

		// Only images larger than the view are scaled down. A 2000x1000 bitmap in a 1000x800 view
		// is wider than tall, so it fits the width at scale 0.5 to 1000x500. A 600x1200 bitmap
		// fits the height at 800/1200, giving 400x800.
		if (nBitmapWidth > nViewWidth || nBitmapHeight > nViewHeight) {
			int nSelSideOnView = -1;
			if (nBitmapWidth < nBitmapHeight)
				nSelSideOnView = HEIGHT;
			else
				nSelSideOnView = WIDTH;

			if (nSelSideOnView == WIDTH)
				f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewWidth / fBitmapWidth;
			if (nSelSideOnView == HEIGHT)
				f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewHeight / fBitmapHeight;

			int nWidth = (int) (f[Matrix.MSCALE_X] * fBitmapWidth);
			int nHeight = (int) (f[Matrix.MSCALE_Y] * fBitmapHeight);

			// Corrects a scale that still overflows the other side: a 1000x900 bitmap in a
			// 1000x800 view gets scale 1.0 by width, its height of 900 exceeds 800, so it becomes
			// 800/900, about 0.89.
			if (nWidth > nViewWidth)
				f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewWidth / fBitmapWidth;
			if (nHeight > nViewHeight)
				f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewHeight / fBitmapHeight;
		}

		int nWidth = (int) (fBitmapWidth * f[Matrix.MSCALE_X]);
		int nHeight = (int) (fBitmapHeight * f[Matrix.MSCALE_Y]);

		// Centers each axis that is smaller than the view: 1000x500 in 1000x800 gets y = 400 - 250
		// = 150.
		if (nWidth < nViewWidth)
			f[Matrix.MTRANS_X] = nViewWidth / 2.0f - nWidth / 2.0f;

		if (nHeight < nViewHeight)
			f[Matrix.MTRANS_Y] = nViewHeight / 2.0f - nHeight / 2.0f;

		mMatrix.setValues(f);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;

		// ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// extra finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			m_fFirstX = event.getX();
			m_fFirstY = event.getY();
			mSavedMatrix.set(mMatrix);
			mStartPoint.set(event.getX(), event.getY());
			m_Mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch only starts when the fingers are more than 10 px apart, which keeps the
			// divisor in the scale ratio from being tiny.
			m_OldDistance = getSpacing(event);
			if (m_OldDistance > 10) {
				mSavedMatrix.set(mMatrix);
				setMidPoint(mMidPoint, event);
				m_Mode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (m_Mode == DRAG) {
				mMatrix.set(mSavedMatrix);
				// The translation is the total offset from the down point, applied to the
				// snapshot.
				mMatrix.postTranslate(event.getX() - mStartPoint.x, event.getY() - mStartPoint.y);
			} else if (m_Mode == ZOOM) {
				float fNewDistance = getSpacing(event);
				if (fNewDistance > 10) {
					mMatrix.set(mSavedMatrix);
					// Fingers 100 px apart at the start and 200 px now give scale 2 around the
					// starting midpoint.
					float scale = fNewDistance / m_OldDistance;
					mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends the gesture; the finger still down does not drag until a new
			// ACTION_DOWN.
			m_Mode = NONE;
			break;

		case MotionEvent.ACTION_UP:
			m_fLastX = event.getX();
			m_fLastY = event.getY();
			m_Mode = NONE;

			if (isSingleTap()) {
				// The tap returns before the matrix refresh below, since the activity is closing.
				mActivity.finish();
				return true;
			}

			break;

		}
		// Every handled event, including down and up, passes through clamping before it is shown.
		refreshMatrix(mMatrix, imageView);
		imageView.setImageMatrix(mMatrix);
		return true;
	}

	/**
	 * Reads pointers 0 and 1, so it is only called while a second pointer is down.
	 */
	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// Keeps the image inside the view, limits the zoom and centers smaller images.
	private void refreshMatrix(Matrix m, ImageView im) {
		float[] f = new float[9];
		m.getValues(f);

		float[] saveF = new float[9];
		mSavedMatrix1.getValues(saveF);

		int nViewWidth = im.getWidth();
		int nViewHeight = im.getHeight();
		Drawable drawable = im.getDrawable();
		if (drawable == null)
			return;
		int nBitmapWidth = drawable.getIntrinsicWidth();
		int nBitmapHeight = drawable.getIntrinsicHeight();

		// Scaled size at the incoming scale; it is used for the pan limits below.
		int nWidth = (int) (f[Matrix.MSCALE_X] * nBitmapWidth);
		int nHeight = (int) (f[Matrix.MSCALE_Y] * nBitmapHeight);

		// Keeps the translation between (view minus scaled size) and 0, so a larger image leaves
		// no gap at its edges; a view 1000 wide with the image scaled to 1500 allows x from -500
		// to 0.
		if (f[Matrix.MTRANS_X] < nViewWidth - nWidth)
			f[Matrix.MTRANS_X] = nViewWidth - nWidth;
		if (f[Matrix.MTRANS_Y] < nViewHeight - nHeight)
			f[Matrix.MTRANS_Y] = nViewHeight - nHeight;

		if (f[Matrix.MTRANS_X] > 0)
			f[Matrix.MTRANS_X] = 0;
		if (f[Matrix.MTRANS_Y] > 0)
			f[Matrix.MTRANS_Y] = 0;

		// Past 4x the whole scale and translation are replaced by the last accepted values, so the
		// pinch stops at the previous zoom.
		if (f[Matrix.MSCALE_X] > 4.0f || f[Matrix.MSCALE_Y] > 4.0f) {
			f[Matrix.MSCALE_X] = saveF[Matrix.MSCALE_X];
			f[Matrix.MSCALE_Y] = saveF[Matrix.MSCALE_Y];
			f[Matrix.MTRANS_X] = saveF[Matrix.MTRANS_X];
			f[Matrix.MTRANS_Y] = saveF[Matrix.MTRANS_Y];
		}

		// An image smaller than the view is never shown below its original size.
		if (nBitmapWidth <= nViewWidth && nBitmapHeight <= nViewHeight) {
			if(f[Matrix.MSCALE_X] < 1.0f)
				f[Matrix.MSCALE_X] = 1.0f;
			if(f[Matrix.MSCALE_Y] < 1.0f)
				f[Matrix.MSCALE_Y] = 1.0f;

		} else {
			// A large image zoomed out below the view on both axes snaps back to the same fit that
			// setImagePit uses.
			if (nWidth < nViewWidth && nHeight < nViewHeight) {
				int nSelSideOnView = -1;
				if (nBitmapWidth < nBitmapHeight)
					nSelSideOnView = HEIGHT;
				else
					nSelSideOnView = WIDTH;

				if (nSelSideOnView == WIDTH)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewWidth / (float) nBitmapWidth;

				if (nSelSideOnView == HEIGHT)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewHeight / (float) nBitmapHeight;

				nWidth = (int) (f[Matrix.MSCALE_X] * nBitmapWidth);
				nHeight = (int) (f[Matrix.MSCALE_Y] * nBitmapHeight);

				if (nWidth > nViewWidth)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewWidth / (float) nBitmapWidth;

				if (nHeight > nViewHeight)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = nViewHeight / (float) nBitmapHeight;
			}
		}

		// The size is recomputed after any scale change, and centering overrides the clamped
		// translation on each axis smaller than the view.
		nWidth = (int) (nBitmapWidth * f[Matrix.MSCALE_X]);
		nHeight = (int) (nBitmapHeight * f[Matrix.MSCALE_Y]);

		if (nWidth < nViewWidth)
			f[Matrix.MTRANS_X] = nViewWidth / 2.0f - nWidth / 2.0f;

		if (nHeight < nViewHeight)
			f[Matrix.MTRANS_Y] = nViewHeight / 2.0f - nHeight / 2.0f;

		m.setValues(f);
		// Stored as the accepted state for the next 4x fallback.
		mSavedMatrix1.set(m);
	}

	private boolean isSingleTap() {
		// Only the down and up points are compared, so any gesture that ends less than 5 px from
		// its start on both axes counts as a tap.
		if (Math.abs(m_fFirstX - m_fLastX) < 5 && Math.abs(m_fFirstY - m_fLastY) < 5)
			return true;

		return false;
	}
}
