package com.privenex.office.uxcontrol.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;

/** Brightness of the document's window: the slider of the activity's UiScreenManager. */
public class UiScreenBrightFragment extends UiCommonBaseFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.str_screen_bright);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return detached(((UxOfficeBaseActivity) getActivity()).getScreenManager().getScreenBrightContainer());
	}

	/** The manager's panel is shown again by each new fragment: it leaves the last one's holder. */
	static View detached(View view) {
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		return view;
	}
}
