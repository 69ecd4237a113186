package com.privenex.service.launcher;

/**
 * Launch constants.
 */
public class LauncherDefine {
	/**
	 * The folder where the document engine keeps its working copies; such a path is never opened
	 * as a document.
	 */
	public static String ENGINE_TEMP_PATH = "/.polink_engine_temp/";
}
