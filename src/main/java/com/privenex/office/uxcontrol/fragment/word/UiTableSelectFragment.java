/*
 * Turns a pick from a resource list into one of two core engine calls: selecting everything, or
 * releasing every selected object.
 */
package com.privenex.office.uxcontrol.fragment.word;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;

/** Selects the whole page's content, or lets go of the selection. */
public class UiTableSelectFragment extends RecyclerListViewFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_common_button_select);
	}

	@Override
	protected String[] getItems() {
		return getResources().getStringArray(R.array.ribbon_select_items);
	}

	@Override
	protected int getCheckedPosition() {
		// No row is ever shown as checked, since these rows are actions rather than states.
		return -1;
	}

	@Override
	protected void onItemSelected(int position) {
		// Position 0 selects all and any other position releases the selection, so the array's
		// order decides which row does what.
		if (position == 0)
			CoCoreFunctionInterface.getInstance().selectAll();
		else
			CoCoreFunctionInterface.getInstance().releaseAllSelectedObject();
	}
}
