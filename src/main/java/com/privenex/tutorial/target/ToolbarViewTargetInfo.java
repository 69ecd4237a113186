/*
 * Looks up a toolbar's navigation or overflow button among its children each time the area is
 * read, so the button may appear after the target is made; none found gives an empty area.
 */
package com.privenex.tutorial.target;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

/**
 * Target on a toolbar's own button: KIND_HOME its navigation button, KIND_OVERFLOW its overflow
 * menu button.
 */
public class ToolbarViewTargetInfo extends ViewTargetInfo {

	static final int KIND_HOME = 2;
	static final int KIND_OVERFLOW = 3;

	private final Toolbar mToolbar;
	private final int mKind;

	public ToolbarViewTargetInfo(Toolbar toolbar, int kind) {
		// No fixed view here: getTargetView below searches the toolbar instead.
		super(null);
		mToolbar = toolbar;
		mKind = kind;
	}

	protected Toolbar getToolbar() {
		return mToolbar;
	}

	@Override
	protected View getTargetView() {
		Toolbar toolbar = getToolbar();
		if (toolbar == null)
			return null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			// The navigation button is the ImageButton whose content description equals the
			// toolbar's navigation description.
			if (mKind == KIND_HOME && child instanceof ImageButton
					&& TextUtils.equals(child.getContentDescription(), toolbar.getNavigationContentDescription()))
				return child;
			if (mKind == KIND_OVERFLOW && child instanceof ActionMenuView) {
				ViewGroup menu = (ViewGroup) child;
				for (int j = 0; j < menu.getChildCount(); j++) {
					View item = menu.getChildAt(j);
					// The overflow button is the menu child whose ActionMenuView layout params
					// carry the overflow-button flag.
					if (((ActionMenuView.LayoutParams) item.getLayoutParams()).isOverflowButton)
						return item;
				}
			}
		}
		return null;
	}
}
