package com.privenex.office.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

/**
 * The drag-and-drop list of the activity's list view with the given id; with id 0 a list of its
 * own that stays hidden until placed and shown.
 */
public class UiUnit_DndListControl extends UiUnit_DndListControlBase {

	public UiUnit_DndListControl(Activity activity, int listViewId, Object reserved) {
		super(listViewId == 0 ? hiddenList(activity) : (ListView) activity.findViewById(listViewId));
	}

	private static ListView hiddenList(Activity activity) {
		ListView list = new ListView(activity);
		list.setVisibility(View.GONE);
		return list;
	}
}
