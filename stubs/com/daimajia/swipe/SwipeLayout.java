// Stand-in for the swipe-row library's SwipeLayout (com.daimajia.swipe, not served by any registry
// here): the last child is the surface; a leftward drag, or open(), slides it to show the first
// child, the menu at the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

	public enum Status {
		Open, Close, Middle
	}

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private final List<SwipeListener> mListeners = new ArrayList<>();
	private boolean mClickToClose;
	private boolean mRightSwipeEnabled = true;
	private Status mStatus = Status.Close;
	private float mDownX;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickToClose(boolean clickToClose) {
		mClickToClose = clickToClose;
	}

	public void setRightSwipeEnabled(boolean enabled) {
		mRightSwipeEnabled = enabled;
		if (!enabled)
			close();
	}

	public Status getOpenStatus() {
		return mStatus;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	private View surface() {
		return getChildAt(getChildCount() - 1);
	}

	public void open() {
		if (!mRightSwipeEnabled || getChildCount() < 2)
			return;
		// The stub moves the surface at once by translation; the library's open() slides it
		// smoothly by default.
		surface().setTranslationX(-getChildAt(0).getWidth());
		mStatus = Status.Open;
		for (SwipeListener listener : new ArrayList<>(mListeners))
			listener.onOpen(this);
	}

	public void close() {
		if (getChildCount() > 0)
			surface().setTranslationX(0);
		if (mStatus != Status.Close) {
			mStatus = Status.Close;
			for (SwipeListener listener : new ArrayList<>(mListeners))
				listener.onClose(this);
		}
	}

	@Override
	public boolean performClick() {
		if (mClickToClose && mStatus != Status.Close) {
			close();
			return true;
		}
		return super.performClick();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownX = event.getX();
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > 24;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				return true;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - mDownX;
				if (dx < -24)
					open();
				else if (dx > 24)
					close();
				else
					performClick();
				return true;
		}
		return true;
	}
}
