package com.privenex.office.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.privenex.office.reader.team.R;

/**
 * The storage permission of the document activities: asked for with request code 9; after a
 * refusal the app's settings page opens for result 9.
 */
public class PermissionHelper {
	public static final int REQUEST_STORAGE = 9;

	public static void checkPermission(Activity activity) {
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
	}

	/** Explains the refusal; the user goes to the settings page or the activity closes. */
	public static void showPermissionDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.slide_permission_storage)
				.setPositiveButton(R.string.slide_permission_settings, (dialog, which) -> activity.startActivityForResult(
						new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_STORAGE))
				.setNegativeButton(R.string.string_common_button_cancel, (dialog, which) -> activity.finish())
				.setCancelable(false)
				.show();
	}
}
