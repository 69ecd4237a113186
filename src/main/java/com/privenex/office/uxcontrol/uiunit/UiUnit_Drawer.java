package com.privenex.office.uxcontrol.uiunit;

import android.view.View;

/**
 * A panel that opens and closes: its view is shown or gone.
 */
public class UiUnit_Drawer extends UiUnitView {

	private final View mView;

	public UiUnit_Drawer(View view) {
		mView = view;
	}

	public boolean isVisible() {
		return mView.getVisibility() == View.VISIBLE;
	}

	public void show(boolean show) {
		mView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
