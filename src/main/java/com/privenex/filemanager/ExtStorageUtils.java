package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Build;
import android.provider.DocumentsContract;

import com.privenex.CommonContext;
import com.privenex.util.DeviceUtil;

import java.io.File;

/**
 * Write access to the removable SD card through a storage-access tree grant.
 */
public class ExtStorageUtils {

	public static void requestExtSDcardUriWithSAF(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
	}

	/**
	 * Keeps the tree the user picked; false when nothing was picked.
	 */
	public static boolean takeExtSDcardUriPersistPermission(Activity activity, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return false;
		activity.getContentResolver().takePersistableUriPermission(data.getData(),
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return true;
	}

	public static boolean isAvailableGrantExtSdcardWritePermission() {
		return DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP);
	}

	/**
	 * Apps write to the removable card only through a tree grant; other storage as its file
	 * permissions allow.
	 */
	public static boolean isWritableNormalOrSaf(String path) {
		if (!FmFileDefine.isUnder(path, FmFileDefine.SD_CARD_PATH()))
			return new File(path).canWrite();
		for (UriPermission permission : CommonContext.getApplicationContext().getContentResolver().getPersistedUriPermissions()) {
			if (permission.isWritePermission() && DocumentsContract.isTreeUri(permission.getUri()))
				return true;
		}
		return false;
	}
}
