package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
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
		if (path == null)
			return false;
		if (!FmFileDefine.isUnder(path, FmFileDefine.SD_CARD_PATH()))
			return new File(path).canWrite();
		return writableTree(CommonContext.getApplicationContext()) != null;
	}

	/** The first tree the user granted writing on; null when there is none. */
	private static android.net.Uri writableTree(Context context) {
		for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
			if (permission.isWritePermission() && DocumentsContract.isTreeUri(permission.getUri()))
				return permission.getUri();
		}
		return null;
	}

	/** USB storage is written as a plain folder. */
	public static boolean isAvailableGrantUSBWritePermission() {
		return false;
	}

	/**
	 * Copies src to target: straight when the folder is writable, else through the tree the user
	 * granted on the card. A null context means the application's.
	 */
	public static boolean copyFileSaf(File src, File target, Context context) {
		Context ctx = context != null ? context : CommonContext.getApplicationContext();
		try {
			if (target.getParentFile() != null && target.getParentFile().canWrite()) {
				java.nio.file.Files.copy(src.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				return true;
			}
			String root = FmFileDefine.SD_CARD_PATH();
			if (!FmFileDefine.isUnder(target.getAbsolutePath(), root))
				return false;
			android.net.Uri tree = writableTree(ctx);
			if (tree == null)
				return false;
			String treeId = DocumentsContract.getTreeDocumentId(tree);
			String relative = target.getParent().substring(root.length()).replaceAll("^/+", "");
			String parentId = treeId.endsWith(":") || relative.isEmpty() ? treeId + relative : treeId + "/" + relative;
			android.net.Uri parent = DocumentsContract.buildDocumentUriUsingTree(tree, parentId);
			android.net.Uri doc = DocumentsContract.buildDocumentUriUsingTree(tree,
					parentId.endsWith(":") ? parentId + target.getName() : parentId + "/" + target.getName());
			if (!target.exists())
				doc = DocumentsContract.createDocument(ctx.getContentResolver(), parent, "application/octet-stream", target.getName());
			try (java.io.OutputStream out = ctx.getContentResolver().openOutputStream(doc, "wt")) {
				java.nio.file.Files.copy(src.toPath(), out);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
