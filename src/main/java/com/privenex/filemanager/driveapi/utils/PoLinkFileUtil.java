package com.privenex.filemanager.driveapi.utils;

import com.privenex.filemanager.FmFileDefine;

/**
 * Where local copies of cloud files are kept.
 */
public class PoLinkFileUtil {
	public static String makeCloudTempPath(int serviceType, String cloudPath) {
		return FmFileDefine.CLOUD_FILE_PATH + "/" + serviceType + cloudPath;
	}

	/** A file in the app's documents folder for a document that has no place yet. */
	public static String makeEngineSaveTempPath(String name) {
		java.io.File dir = com.privenex.CommonContext.getApplicationContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
		return dir == null ? null : new java.io.File(dir, name).getAbsolutePath();
	}
}
