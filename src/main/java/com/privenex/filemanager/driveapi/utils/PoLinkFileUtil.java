package com.privenex.filemanager.driveapi.utils;

import com.privenex.filemanager.FmFileDefine;

/**
 * Where local copies of cloud files are kept.
 */
public class PoLinkFileUtil {
	public static String makeCloudTempPath(int serviceType, String cloudPath) {
		return FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH + "/" + serviceType + cloudPath;
	}
}
