/*
 * Shows the web storage service names in a list dialog that has only a cancel button. Tapping a
 * row dismisses the dialog and starts the login of that service by its row position, reporting to
 * the given listener.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.privenex.common.dialog.CloudListAdapter;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

/**
 * The list of cloud services to add an account of; a tap signs in to the service.
 */
public class AddCloudDialog {

	public static Dialog createAddCloudListDialog(Activity activity, CloudLoginManager.OnLoginNotifyListener listener) {
		ListView list = new ListView(activity);
		// The names are copied into a new list, so the adapter does not hold the shared one.
		list.setAdapter(new CloudListAdapter(activity, R.layout.list_item_navigator_storage, new ArrayList<>(WebStorageAPI.getInstance().WSNameList)));
		Dialog dialog = DlgFactory.createDefaultDialogWithView(activity, activity.getString(R.string.add_cloud_title), 0, null, null,
				activity.getString(R.string.string_common_button_cancel), null, list, true, (positive, negative, neutral, which) -> { });
		list.setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			// The row position is passed as the service index, so the list order must match
			// WSNameList's.
			new CloudLoginManager(activity, listener).login(position);
		});
		return dialog;
	}
}
