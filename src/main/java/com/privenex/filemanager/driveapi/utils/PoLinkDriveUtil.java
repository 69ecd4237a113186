package com.privenex.filemanager.driveapi.utils;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.util.PreferencesUtil;

/**
 * The drives' shared records: the handler that hears of sync transfers, and when files were
 * last opened.
 */
public class PoLinkDriveUtil {
	private static final String PREF_LAST_ACCESS = "POLink_LastAccess_pref";
	private static Handler sSyncHandler;

	public static void registSyncCallbackHandler(Handler handler) {
		sSyncHandler = handler;
	}

	/**
	 * Records the time the file is opened, under its mode and path.
	 */
	public static void setLastAccessTime(Context context, FmFileItem file, FmOperationMode mode) {
		PreferencesUtil.setAppPreferencesString(context, PREF_LAST_ACCESS, mode + ":" + file.getAbsolutePath(),
				System.currentTimeMillis() + (file.md5 == null ? "" : ":" + file.md5));
	}
}
