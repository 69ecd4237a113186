// Stand-in for the swipe-row library's RecyclerSwipeAdapter (com.daimajia.swipe, not served by any
// registry here).
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

	public abstract int getSwipeLayoutResourceId(int position);

	public void closeAllItems() {
		mItemManger.closeAllItems();
	}

	public List<SwipeLayout> getOpenLayouts() {
		return mItemManger.getOpenLayouts();
	}

	public void setMode(Attributes.Mode mode) {
		mItemManger.setMode(mode);
	}
}
