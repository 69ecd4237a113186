/*
 * Maps a two-row resource list onto the UxWordEditBaseActivity's mobile view flag: row 1 is mobile
 * view, and row 0 is everything else.
 */
package com.privenex.office.uxcontrol.fragment.word;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;
import com.privenex.office.word.UxWordEditBaseActivity;

/** Print layout, or mobile view where the text always fits the screen's width. */
public class UiViewModeFragment extends RecyclerListViewFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_ribbon_panel_view_mode);
	}

	@Override
	protected String[] getItems() {
		return getResources().getStringArray(R.array.ribbon_view_modes);
	}

	@Override
	protected int getCheckedPosition() {
		// The row order in the array must match this mapping.
		return ((UxWordEditBaseActivity) getActivity()).isMobileViewMode() ? 1 : 0;
	}

	@Override
	protected void onItemSelected(int position) {
		UxWordEditBaseActivity activity = (UxWordEditBaseActivity) getActivity();
		activity.setMobileViewMode(position == 1);
		// The ribbon's unit states are refreshed after the mode changes so they reflect it.
		activity.getRibbonProvider().updateRibbonUnitState();
	}
}
