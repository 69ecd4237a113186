/*
 * Launches the document screen for a file: the Builder gathers the context, path, optional cloud
 * account and request code, create() wraps it, and excute() maps the path's extension to an
 * activity class, records the file as recent, fills the intent extras and starts it. excute()
 * reads the Builder's fields when it runs rather than copying them in create().
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.service.launcher.DocumentLauncher;
import com.privenex.service.launcher.DocumentLauncherUtil;

/**
 * Opens a file in the document activity for its extension, for a result when a request code is set. excute() returns 0 when started and
 * 8 when no activity opens the type.
 */
public class FmFileExecutor {
	private final Builder mBuilder;

	private FmFileExecutor(Builder builder) {
		mBuilder = builder;
	}

	public int excute() {
		String path = mBuilder.mPath;
		int dot = path.lastIndexOf('.');
		// The extension keeps its dot and is lower-cased, so "Report.PPSX" gives ".ppsx". A path
		// with no dot gives "", and that is still passed to the lookup.
		String extension = dot < 0 ? "" : path.substring(dot).toLowerCase();
		Class<?> activity = DocumentLauncherUtil.getActivityClassByExtension(extension);
		if (activity == null)
			return 8;
		// The file is added to the recent documents only after an activity was found, so an
		// unsupported type returns 8 without being recorded.
		new DocumentLauncher(mBuilder.mContext).addRecentDocument(path);
		Intent intent = new Intent(mBuilder.mContext, activity);
		intent.putExtra("key_filename", path);
		intent.putExtra("file_type", DocumentLauncherUtil.getFileTypeByExtension(extension));
		intent.putExtra("Doc_open_mode", 0);
		// key_pps is true only for the ".pps" and ".ppsx" extensions.
		intent.putExtra("key_pps", extension.equals(".pps") || extension.equals(".ppsx"));
		intent.putExtra("current_path", mBuilder.mRealPath);
		// The two sync extras are added only after setServiceName gave a non-empty name. The
		// default "" leaves them out.
		if (!mBuilder.mServiceName.isEmpty())
			intent.putExtra("key_sync_service_type", FmWebStorageAccount.getServiceTypeByWebStorageName(mBuilder.mServiceName)).putExtra("key_sync_storage_id", mBuilder.mAccountId);
		// A non-zero request code casts the context to Activity, so the Builder must then hold an
		// Activity. With 0, DocumentLauncher starts the intent instead.
		if (mBuilder.mRequestCode != 0)
			((Activity) mBuilder.mContext).startActivityForResult(intent, mBuilder.mRequestCode);
		else
			new DocumentLauncher(mBuilder.mContext).launchDocumentInApp(intent);
		return 0;
	}

	public static class Builder {
		private final Context mContext;
		private final String mPath;
		private String mRealPath = "";
		private String mServiceName = "", mAccountId;
		private int mRequestCode;

		public Builder(Context context, String path, int extType) {
			mContext = context;
			mPath = path;
		}

		public Builder setOpenCategoryType(FmStorageType type) {
			return this;
		}

		public Builder setisZipPreviewFile(boolean zipPreview) {
			return this;
		}

		public Builder setServiceName(String name) {
			mServiceName = name;
			return this;
		}

		public Builder setAccountID(String id) {
			mAccountId = id;
			return this;
		}

		public Builder setRealPath(String realPath) {
			mRealPath = realPath;
			return this;
		}

		/** A request code other than 0 starts the document for a result to the activity. */
		public Builder setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		public FmFileExecutor create() {
			return new FmFileExecutor(this);
		}
	}
}
