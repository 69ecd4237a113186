package com.privenex.tutorial.target;

import android.app.Activity;
import android.view.View;

/**
 * Target on the action bar's view of a menu item.
 */
public class ActionBarItemTargetInfo extends ViewTargetInfo {

	private final Activity mActivity;
	private final int mMenuId;

	public ActionBarItemTargetInfo(Activity activity, int menuId) {
		super(null);
		mActivity = activity;
		mMenuId = menuId;
	}

	@Override
	protected View getTargetView() {
		return mActivity.findViewById(mMenuId);
	}
}
