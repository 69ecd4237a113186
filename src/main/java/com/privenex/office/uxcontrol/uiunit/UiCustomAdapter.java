package com.privenex.office.uxcontrol.uiunit;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list the caller keeps; subclasses make the item views.
 */
public abstract class UiCustomAdapter<T> extends BaseAdapter {

	protected final List<T> mItems;

	protected UiCustomAdapter(List<T> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
