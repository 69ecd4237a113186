package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Asks Android for runtime permissions and hands the answer of the running request to its listener.
 */
public class PermissionUtil {

	public interface PermissionResultListener {
		void OnPermissionResult(HashMap<String, Boolean> results);
	}

	private static final int REQUEST_CODE = 9000;
	private static final String PREF_NAME = "PERMISSION_PREF";
	private static final PermissionUtil sInstance = new PermissionUtil();

	private PermissionResultListener mListener;

	public static PermissionUtil getInstance() {
		return sInstance;
	}

	public boolean hasPermission(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean hasPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (!hasPermission(context, permission)) return false;
		}
		return true;
	}

	public void requestPermissions(Activity activity, String[] permissions, PermissionResultListener listener) {
		mListener = listener;
		for (String permission : permissions) {
			PreferencesUtil.setAppPreferencesBool(activity, PREF_NAME, permission, true);
		}
		activity.requestPermissions(permissions, REQUEST_CODE);
	}

	/**
	 * Whether the system can still show its dialog for the permission: true before it was ever
	 * asked, and after a denial unless the user chose not to be asked again.
	 */
	public boolean enablePermissionDlg(Activity activity, String permission) {
		if (!PreferencesUtil.getAppPreferencesBool(activity, PREF_NAME, permission)) {
			return true;
		}
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		if (mListener == null) {
			return;
		}
		HashMap<String, Boolean> results = new HashMap<>();
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
		PermissionResultListener listener = mListener;
		mListener = null;
		listener.OnPermissionResult(results);
	}
}
