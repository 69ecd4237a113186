/*
 * Hosts the panel stored as the phone's showing fragment in an activity of its own, and registers
 * itself with UiNavigationController for as long as it runs. Finishing unregisters it and ends the
 * panel once.
 */
package com.privenex.office.uxcontrol.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a phone-only panel (UiCommonBaseFragment.getShowingFragmentForPhone) full-screen.
 */
public class UiCommonBaseFragmentActivity extends AppCompatActivity {
	private UiCommonBaseFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = UiCommonBaseFragment.getShowingFragmentForPhone();
		// With no stored panel, or when the activity is recreated from saved state, it closes at
		// once instead of adding the fragment.
		if (mFragment == null || savedInstanceState != null) {
			finish();
			return;
		}
		UiNavigationController.getInstance().setFragmentActivityForPhone(this);
		setTitle(mFragment.getTitleString(UiNavigationController.getInstance().getActivity()));
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
		mFragment.onShow();
	}

	@Override
	public void finish() {
		UiNavigationController.getInstance().setFragmentActivityForPhone(null);
		// Only the panel this activity showed is cleared and told of its dismissal; a different
		// panel stored since then is left alone.
		if (mFragment != null && UiCommonBaseFragment.getShowingFragmentForPhone() == mFragment) {
			UiCommonBaseFragment.setShowingFragmentForPhone(null);
			mFragment.onDismiss();
		}
		super.finish();
	}
}
