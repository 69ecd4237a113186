/*
 * Keeps the media store in step with file operations. Additions and copies ask the media scanner
 * to rescan the new path, and deletions remove rows directly. A move or folder rename is a delete
 * of the old path plus a scan of the new one.
 */
package com.privenex.filemanager.database;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * The device's media store view of files, which MTP shows: changed paths are rescanned and a
 * removed path's row is dropped.
 */
public class FmFileDatabase {
	private static final Uri FILES = MediaStore.Files.getContentUri("external");
	private final Context mContext;

	public FmFileDatabase(Context context) {
		mContext = context.getApplicationContext();
	}

	public boolean isMediaFile(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(dot < 0 ? "" : name.substring(dot + 1));
		return mime != null && (mime.startsWith("image/") || mime.startsWith("audio/") || mime.startsWith("video/"));
	}

	private void scan(String... paths) {
		// The scan runs asynchronously with no callback, so the store may lag behind the call.
		MediaScannerConnection.scanFile(mContext, paths, null, null);
	}

	public void InsertFileDatabase(String path) {
		scan(path);
	}

	public void InsertFolderDatabase(String path) {
		scan(path);
	}

	public void DeleteFileDatabase(String path) {
		try {
			// Matches the path itself and everything under it; escapeLike keeps '%' and '_'
			// literal, so "/a/my_dir" becomes the pattern "/a/my\_dir/%".
			mContext.getContentResolver().delete(FILES, MediaStore.MediaColumns.DATA + " = ? OR " + MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'",
					new String[]{path, PoFileDBHelper.escapeLike(path) + "/%"});
		} catch (RuntimeException e) {
			// When the delete is refused, a scan of the path lets the scanner settle the row
			// instead.
			scan(path);
		}
	}

	public void MoveFileDatabase(String src, String dst) {
		DeleteFileDatabase(src);
		scan(dst);
	}

	public void CopyFileDatabase(String src, String dst) {
		scan(dst);
	}

	public void RenameFolder(String src, String dst) {
		MoveFileDatabase(src, dst);
	}

	public boolean isExist(String path) {
		try (Cursor cursor = mContext.getContentResolver().query(FILES, new String[]{MediaStore.MediaColumns.DATA},
				MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
			// A query that finds no row, or that fails, reads as not existing.
			return cursor != null && cursor.moveToFirst();
		} catch (RuntimeException e) {
			return false;
		}
	}
}
