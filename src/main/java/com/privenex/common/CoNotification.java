/*
 * Shows an error as a dialog whose title, message and single OK button come from string resources,
 * built by DlgFactory and shown at once.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;

/**
 * Error messages shown as a one-button dialog.
 */
public class CoNotification {

	public static void Error(Context context, int titleRes, int messageRes) {
		DlgFactory.createDefaultDialog(context, context.getString(titleRes), 0, context.getString(messageRes),
				context.getString(R.string.string_common_button_ok), null, null, true, null).show();
	}
}
