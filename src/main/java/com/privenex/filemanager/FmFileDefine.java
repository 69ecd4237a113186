package com.privenex.filemanager;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * File type numbers (m_nExtType) by extension, their categories, and the storage roots.
 */
public class FmFileDefine {
	// Documents with page, word and character counts in the file info
	public static final int FT_DOC = 4;
	public static final int FT_DOCX = 24;
	public static final int FT_ODT = 37;
	public static final int FT_HWP = 38;
	public static final int FT_TXT = 11;
	// Documents with title and author but no counts
	public static final int FT_XLS = 18;
	public static final int FT_XLSX = 19;
	public static final int FT_CSV = 39;
	public static final int FT_PPT = 26;
	public static final int FT_PPTX = 36;
	public static final int FT_PPS = 20;
	public static final int FT_PPSX = 25;
	public static final int FT_PDF = 17;
	public static final int FT_FOLDER = 7;
	public static final int FT_UPFOLDER = 8;
	public static final int FT_ZIP = 23;
	public static final int FT_ETC = 51;

	public enum FileCategory {
		FILE_WORD, FILE_SHEET, FILE_SLIDE, FILE_PDF, FILE_HWP, FILE_ETC_DOC, FILE_ETC
	}

	private static final HashMap<String, Integer> EXT_TYPES = new HashMap<>();

	static {
		EXT_TYPES.put("doc", FT_DOC);
		EXT_TYPES.put("docx", FT_DOCX);
		EXT_TYPES.put("odt", FT_ODT);
		EXT_TYPES.put("hwp", FT_HWP);
		EXT_TYPES.put("txt", FT_TXT);
		EXT_TYPES.put("xls", FT_XLS);
		EXT_TYPES.put("xlsx", FT_XLSX);
		EXT_TYPES.put("csv", FT_CSV);
		EXT_TYPES.put("ppt", FT_PPT);
		EXT_TYPES.put("pptx", FT_PPTX);
		EXT_TYPES.put("pps", FT_PPS);
		EXT_TYPES.put("ppsx", FT_PPSX);
		EXT_TYPES.put("pdf", FT_PDF);
		EXT_TYPES.put("zip", FT_ZIP);
	}

	public static int getExtType(String ext) {
		Integer type = ext == null ? null : EXT_TYPES.get(ext.toLowerCase());
		return type == null ? FT_ETC : type;
	}

	public static String EXTERNAL_FILEOPEN_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.polink/temp";
	/** Local copies of cloud files; outside the temp folder, whose documents can't be saved in place. */
	public static String CLOUD_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.polink/cloud";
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
