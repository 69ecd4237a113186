package com.privenex.filemanager;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Finds a mounted USB storage and the folders of its document URIs.
 */
public class USBStorageScanner {
	private final Context mContext;

	public USBStorageScanner(Context context) {
		mContext = context;
	}

	public boolean isMountedUSBStorage() {
		String path = FmFileDefine.USB_PATH();
		return path != null && !path.isEmpty() && new File(path).isDirectory();
	}

	/** "/storage/ID/dir" of a tree or document URI "ID:dir" on the USB volume; null for another. */
	public String getFilePathFromUri(Context context, Uri uri) {
		String id = DocumentsContract.isTreeUri(uri) ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
		String root = FmFileDefine.USB_PATH();
		int colon = id.indexOf(':');
		if (root == null || colon < 0 || !root.endsWith("/" + id.substring(0, colon)))
			return null;
		return id.length() == colon + 1 ? root : root + "/" + id.substring(colon + 1);
	}
}
