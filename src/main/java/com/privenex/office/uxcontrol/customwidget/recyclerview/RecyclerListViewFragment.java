/*
 * Builds a single-choice list from getItems and checks the row at getCheckedPosition. Both are
 * read once, when the view is created, so the list does not follow later changes until the view is
 * made again. A tap hands the row's position to onItemSelected and then dismisses the panel
 * through UiNavigationController.
 */
package com.privenex.office.uxcontrol.customwidget.recyclerview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;

/**
 * A panel listing choices, the current one checked; picking one applies it and closes the panel.
 */
public abstract class RecyclerListViewFragment extends UiCommonBaseFragment {

	protected abstract String[] getItems();

	/** @return the position of the current choice, or -1 */
	protected abstract int getCheckedPosition();

	protected abstract void onItemSelected(int position);

	@Override
	public boolean doNotAddScrollView() {
		// The RecyclerView scrolls by itself.
		return true;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = new RecyclerView(inflater.getContext());
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		final String[] items = getItems();
		final int checked = getCheckedPosition();
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
				// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
				return new RecyclerView.ViewHolder(row) {};
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				CheckedTextView row = (CheckedTextView) holder.itemView;
				row.setText(items[position]);
				// A checked position of -1 matches no row.
				row.setChecked(position == checked);
				row.setOnClickListener(v -> {
					// The holder's adapter position is read at tap time rather than captured at
					// bind time. The choice is applied before the panel is dismissed.
					onItemSelected(holder.getAdapterPosition());
					UiNavigationController.getInstance().dismiss();
				});
			}

			@Override
			public int getItemCount() {
				return items.length;
			}
		});
		return list;
	}
}
