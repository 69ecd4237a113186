/*
 * Lists paragraph style names from a resource array, checks the one the core engine reports, and
 * hands the picked name back to the engine.
 */
package com.privenex.office.uxcontrol.fragment.word;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;

import java.util.Arrays;

/** Paragraph style of the selected paragraphs. */
public class UiHomeTextStyleFragment extends RecyclerListViewFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_word_style);
	}

	@Override
	protected String[] getItems() {
		// The array is read from resources on every call, so all three methods index the same
		// entries.
		return getResources().getStringArray(R.array.ribbon_paragraph_styles);
	}

	@Override
	protected int getCheckedPosition() {
		// A style name from the engine that is not in the array, or a null one, gives -1.
		return Arrays.asList(getItems()).indexOf(CoCoreFunctionInterface.getInstance().getParagraphStyle());
	}

	@Override
	protected void onItemSelected(int position) {
		CoCoreFunctionInterface.getInstance().setParagraphStyle(getItems()[position]);
	}
}
