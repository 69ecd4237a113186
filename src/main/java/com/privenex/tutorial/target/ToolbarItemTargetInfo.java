package com.privenex.tutorial.target;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Target on the toolbar's action view of a menu item.
 */
public class ToolbarItemTargetInfo extends ViewTargetInfo {

	private final Toolbar mToolbar;
	private final int mMenuId;

	public ToolbarItemTargetInfo(Toolbar toolbar, int menuId) {
		super(null);
		mToolbar = toolbar;
		mMenuId = menuId;
	}

	@Override
	protected View getTargetView() {
		return mToolbar.findViewById(mMenuId);
	}
}
