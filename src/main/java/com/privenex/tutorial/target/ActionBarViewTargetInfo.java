package com.privenex.tutorial.target;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Target on a button of the activity's action bar, the first Toolbar in its window.
 */
public class ActionBarViewTargetInfo extends ToolbarViewTargetInfo {

	private final Activity mActivity;

	public ActionBarViewTargetInfo(Activity activity, int kind) {
		super(null, kind);
		mActivity = activity;
	}

	@Override
	protected Toolbar getToolbar() {
		return findToolbar(mActivity.getWindow().getDecorView());
	}

	private static Toolbar findToolbar(View view) {
		if (view instanceof Toolbar)
			return (Toolbar) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Toolbar toolbar = findToolbar(group.getChildAt(i));
				if (toolbar != null)
					return toolbar;
			}
		}
		return null;
	}
}
