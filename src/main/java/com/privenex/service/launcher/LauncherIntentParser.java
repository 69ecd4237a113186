package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.privenex.common.util.CMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the URI that another app, a shortcut or the app's own scheme hands in into a local path.
 * A content URI is copied into the app's cache, under the name its provider gives.
 */
public class LauncherIntentParser {

	private final Activity mActivity;

	public LauncherIntentParser(Activity activity) {
		mActivity = activity;
	}

	public String getPathFromIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null) {
			return null;
		}
		if ("content".equals(uri.getScheme())) {
			return copyContent(uri);
		}
		return uri.getPath();
	}

	private String copyContent(Uri uri) {
		String name = uri.getLastPathSegment();
		try (Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			CMLog.e("LC", "LauncherIntentParser - no display name : " + e);
		}

		File dir = new File(mActivity.getCacheDir(), "outer");
		dir.mkdirs();
		File target = new File(dir, new File(name).getName());
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			CMLog.e("LC", "LauncherIntentParser - copy failed : " + e);
			return null;
		}
		return target.getAbsolutePath();
	}
}
