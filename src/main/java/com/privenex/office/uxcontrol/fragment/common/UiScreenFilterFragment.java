package com.privenex.office.uxcontrol.fragment.common;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;

/** A reading filter: a tint laid over the document's window, or none. */
public class UiScreenFilterFragment extends RecyclerListViewFragment {
	private static final int[] TINTS = {0, 0x33F4A460, 0x33808080, 0x66202020};

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.str_screen_filter);
	}

	@Override
	protected String[] getItems() {
		return getResources().getStringArray(R.array.ribbon_screen_filters);
	}

	private View layer() {
		return getActivity().findViewById(R.id.ribbon_screen_filter_layer);
	}

	@Override
	protected int getCheckedPosition() {
		View layer = layer();
		for (int i = 1; layer != null && i < TINTS.length; i++)
			if (layer.getTag().equals(TINTS[i])) return i;
		return 0;
	}

	@Override
	protected void onItemSelected(int position) {
		View layer = layer();
		if (layer == null) {
			layer = new View(getActivity());
			layer.setId(R.id.ribbon_screen_filter_layer);
			getActivity().addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		layer.setTag(TINTS[position]);
		layer.setBackgroundColor(TINTS[position]);
		layer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
	}
}
