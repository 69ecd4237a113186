/*
 * Static helpers that build the concrete TargetInfo for an action bar home button, an action bar
 * menu item or overflow, a toolbar menu item or overflow, or a plain view. Each one also sets the
 * icon drawn over that target.
 */
package com.privenex.tutorial.target;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class TargetFactory {

	/**
	 * Create{type}TargetInfo(ActionBar, Toolbar, View)
	 * */
	public static TargetInfo createActionBarHomeTargetInfo(Activity activity) {
		// The home target is made with the KIND_HOME constant declared on ToolbarViewTargetInfo
		// and gets no icon.
		return new ActionBarViewTargetInfo(activity, ToolbarViewTargetInfo.KIND_HOME);
	}

	public static TargetInfo createActionBarMenuItemTargetInfo(Activity activity, int menuId, int iconId) {
		TargetInfo target = new ActionBarItemTargetInfo(activity, menuId);
		target.setIconId(iconId);

		return target;
	}

	public static TargetInfo createActionBarMoreoverTargetInfo(Activity activity, int iconId) {
		TargetInfo target = new ActionBarViewTargetInfo(activity, ToolbarViewTargetInfo.KIND_OVERFLOW);
		target.setIconId(iconId);

		return target;
	}

	public static TargetInfo createToolbarMenuItemTargetInfo(Toolbar toolbar, int menuId, int iconId) {
		TargetInfo target = new ToolbarItemTargetInfo(toolbar, menuId);
		target.setIconId(iconId);

		return target;
	}

	public static TargetInfo createToolbarMoreoverTargetInfo(Toolbar toolbar, int iconId) {
		TargetInfo target = new ToolbarViewTargetInfo(toolbar, ToolbarViewTargetInfo.KIND_OVERFLOW);
		target.setIconId(iconId);

		return target;
	}

	public static TargetInfo createViewTargetInfo(View view) {
		// A null view yields null instead of a target, so callers must check the result.
		if (view == null)
			return null;

		return new ViewTargetInfo(view);
	}

}
