/*
 * Shows the filter panel of the activity's UiScreenManager as its content, taking the same panel
 * view each time a view is created.
 */
package com.privenex.office.uxcontrol.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;

/** A reading filter: the filter buttons of the activity's UiScreenManager. */
public class UiScreenFilterFragment extends UiCommonBaseFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.str_screen_filter);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// detached first pulls the shared view out of any earlier parent, since Android refuses to
		// add a view that still has one.
		return UiScreenBrightFragment.detached(((UxOfficeBaseActivity) getActivity()).getScreenManager().getScreenFilterContainer());
	}
}
