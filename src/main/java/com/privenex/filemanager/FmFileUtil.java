package com.privenex.filemanager;

/**
 * Helpers for file paths.
 */
public class FmFileUtil {

	/**
	 * The name part of a path: "/a/b/report.docx" gives "report.docx".
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
