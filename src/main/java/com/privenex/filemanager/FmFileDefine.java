package com.privenex.filemanager;

import android.os.Environment;

/**
 * Fixed paths of the file manager.
 */
public class FmFileDefine {
	/**
	 * Where pictures of notices are kept.
	 */
	public static final String PO_LINK_NOTIFICATION_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.privenex/notification/";
}
