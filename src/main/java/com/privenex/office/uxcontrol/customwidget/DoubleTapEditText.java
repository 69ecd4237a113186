package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A text field that reports confirmed single and double taps, and that can be made read only
 * (no cursor, no typing) and editable again.
 */
public class DoubleTapEditText extends EditText {

	public interface EditGestureListner {
		boolean onDoubleTapConfirmed(View view, MotionEvent event);
		boolean onSingleTapConfirmed(View view, MotionEvent event);
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
	}

	private EditGestureListner mGestureListener;
	private boolean mDoubleTapChangesMode = true;
	private boolean mEditable = true;
	private final KeyListener mKeyListener;
	private final GestureDetector mDetector;

	public DoubleTapEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mKeyListener = getKeyListener();
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return mGestureListener != null && mGestureListener.onSingleTapConfirmed(DoubleTapEditText.this, e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mDoubleTapChangesMode)
					setEditable(!mEditable);
				return mGestureListener != null && mGestureListener.onDoubleTapConfirmed(DoubleTapEditText.this, e);
			}
		});
	}

	public void setEditGestureListner(EditGestureListner listener) {
		mGestureListener = listener;
	}

	/** Whether a double tap switches between read only and editable. */
	public void setUseDoubleTapChangeMode(boolean use) {
		mDoubleTapChangesMode = use;
	}

	public void setEditable(boolean editable) {
		mEditable = editable;
		setKeyListener(editable ? mKeyListener : null);
		setCursorVisible(editable);
		setFocusableInTouchMode(editable);
		if (editable)
			setFocusable(true);
	}

	public boolean isEditable() {
		return mEditable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
