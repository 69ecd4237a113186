// Stand-in for the swipe-row library's item manager (com.daimajia.swipe, not served by any registry
// here): tracks which rows are open and, in Single mode, closes the others when one opens.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
	private final RecyclerSwipeAdapter<?> mAdapter;
	private final Set<SwipeLayout> mShownLayouts = new HashSet<>();
	private final Set<Integer> mOpenPositions = new HashSet<>();
	/**
	 * The default here is Multiple, whereas the library's item manager starts in Single mode.
	 */
	Attributes.Mode mMode = Attributes.Mode.Multiple;

	public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
		mAdapter = adapter;
	}

	public void bindView(View view, int position) {
		SwipeLayout layout = view.findViewById(mAdapter.getSwipeLayoutResourceId(position));
		if (layout == null)
			return;
		Object old = layout.getTag();
		layout.setTag(position);
		if (old == null) {
			layout.addSwipeListener(new SwipeLayout.SwipeListener() {
				@Override
				public void onOpen(SwipeLayout opened) {
					if (mMode == Attributes.Mode.Single) {
						for (SwipeLayout other : new ArrayList<>(mShownLayouts))
							if (other != opened) other.close();
						mOpenPositions.clear();
					}
					mOpenPositions.add((Integer) opened.getTag());
				}

				@Override
				public void onClose(SwipeLayout closed) {
					mOpenPositions.remove(closed.getTag());
				}
			});
		}
		mShownLayouts.add(layout);
		if (!mOpenPositions.contains(position))
			layout.close();
	}

	public void setMode(Attributes.Mode mode) {
		mMode = mode;
		closeAllItems();
	}

	public void closeAllItems() {
		mOpenPositions.clear();
		for (SwipeLayout layout : new ArrayList<>(mShownLayouts))
			layout.close();
	}

	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<>();
		for (SwipeLayout layout : mShownLayouts)
			if (layout.getOpenStatus() == SwipeLayout.Status.Open) open.add(layout);
		return open;
	}
}
