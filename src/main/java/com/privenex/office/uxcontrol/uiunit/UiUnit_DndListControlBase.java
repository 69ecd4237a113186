/*
 * Wraps a ListView in single-choice mode and adds drag-and-drop. The long-click listener records
 * the start row in mDragFrom; the touch listener acts only while one is recorded, swallows moves,
 * and on lift finds the target row and passes both positions to the DropListener. No item is moved
 * here; the listener reorders the data.
 */
package com.privenex.office.uxcontrol.uiunit;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A single-choice list whose items can be dragged to another place: a long press picks an item
 * up and lifting the finger over another item drops it there.
 */
public class UiUnit_DndListControlBase extends UiUnitView {

	public interface DropListener {
		void drop(int from, int to);
	}

	protected final ListView mListView;
	private DropListener mDropListener;
	/**
	 * INVALID_POSITION means no drag is in progress.
	 */
	private int mDragFrom = AdapterView.INVALID_POSITION;

	public UiUnit_DndListControlBase(ListView listView) {
		mListView = listView;
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemLongClickListener((parent, view, position, id) -> {
			mDragFrom = position;
			return true;
		});
		mListView.setOnTouchListener((v, event) -> {
			if (mDragFrom == AdapterView.INVALID_POSITION)
				return false;
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP) {
				int to = mListView.pointToPosition((int) event.getX(), (int) event.getY());
				if (to == AdapterView.INVALID_POSITION)
					to = event.getY() < 0 ? 0 : mListView.getCount() - 1;
				int from = mDragFrom;
				// Reset before calling back, so the next drag needs a new long press.
				mDragFrom = AdapterView.INVALID_POSITION;
				if (mDropListener != null)
					mDropListener.drop(from, to);
				return true;
			}
			if (action == MotionEvent.ACTION_CANCEL)
				mDragFrom = AdapterView.INVALID_POSITION;
			// Consuming moves keeps the list from scrolling while an item is held.
			return action == MotionEvent.ACTION_MOVE;
		});
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public int getCheckedItemPosition() {
		return mListView.getCheckedItemPosition();
	}

	public void setItemChecked(int position) {
		mListView.setItemChecked(position, true);
	}

	public void scrollToPosition(int position) {
		mListView.setSelection(position);
	}

	public int getCount() {
		return mListView.getCount();
	}

	public int getFirstVisiblePosition() {
		return mListView.getFirstVisiblePosition();
	}

	public int getLastVisiblePosition() {
		return mListView.getLastVisiblePosition();
	}

	public AbsListView getNativeView() {
		return mListView;
	}
}
