package com.privenex.office.uxcontrol.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the editors' dialog fragments; it knows which one is on screen, so popovers opened from
 * it can keep inside its window.
 */
public class UiCommonBaseDialogFragment extends DialogFragment {
	private static UiCommonBaseDialogFragment sShowing;

	public static UiCommonBaseDialogFragment getShowingDialog() {
		return sShowing;
	}

	@Override
	public void onStart() {
		super.onStart();
		sShowing = this;
	}

	@Override
	public void onStop() {
		if (sShowing == this)
			sShowing = null;
		super.onStop();
	}
}
