package com.com.infraware.office.link.appcompat;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's spinner progress dialog, the platform ProgressDialog with the app's theme.
 */
public class AppCompatProgressDialog extends ProgressDialog {
	public AppCompatProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
