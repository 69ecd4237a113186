package com.privenex.filemanager;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * File type numbers (m_nExtType) by extension, their categories, and the storage roots.
 */
public class FmFileDefine {
	public static final int FT_WORD = 1;
	public static final int FT_SHEET = 2;
	public static final int FT_SLIDE = 3;
	public static final int FT_PDF = 4;
	public static final int FT_HWP = 5;
	public static final int FT_TXT = 6;
	public static final int FT_FOLDER = 7;
	public static final int FT_UPFOLDER = 8;
	public static final int FT_ZIP = 23;
	public static final int FT_ETC = 51;

	public enum FileCategory {
		FILE_WORD, FILE_SHEET, FILE_SLIDE, FILE_PDF, FILE_HWP, FILE_ETC_DOC, FILE_ETC
	}

	private static final HashMap<String, Integer> EXT_TYPES = new HashMap<>();

	static {
		for (String e : new String[]{"doc", "docx", "odt"}) EXT_TYPES.put(e, FT_WORD);
		for (String e : new String[]{"xls", "xlsx", "csv"}) EXT_TYPES.put(e, FT_SHEET);
		for (String e : new String[]{"ppt", "pptx", "pps", "ppsx"}) EXT_TYPES.put(e, FT_SLIDE);
		EXT_TYPES.put("pdf", FT_PDF);
		EXT_TYPES.put("hwp", FT_HWP);
		EXT_TYPES.put("txt", FT_TXT);
		EXT_TYPES.put("zip", FT_ZIP);
	}

	public static int getExtType(String ext) {
		Integer type = ext == null ? null : EXT_TYPES.get(ext.toLowerCase());
		return type == null ? FT_ETC : type;
	}

	public static String EXTERNAL_FILEOPEN_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.polink/temp";
	public static String PO_LINK_NOTIFICATION_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.polink/notification";

	/**
	 * The removable card's root, or null when none is mounted.
	 */
	public static String SD_CARD_PATH() {
		String root = FmFileUtil.removableRoot(0);
		return root.isEmpty() ? null : root;
	}

	public static String USB_PATH() {
		String root = FmFileUtil.removableRoot(1);
		return root.isEmpty() ? null : root;
	}

	static boolean isUnder(String path, String root) {
		return root != null && !root.isEmpty() && (path.equals(root) || path.startsWith(root + File.separator));
	}

	/** The root of the device's own storage, where the file manager starts. */
	public static final String ROOT_FILE_MANAGER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
