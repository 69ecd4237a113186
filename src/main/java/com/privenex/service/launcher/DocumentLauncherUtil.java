/*
 * Maps a lowercase, dotted extension to the document engine's type code and to the activity that
 * opens it, both filled from one static table. Lookups are exact string matches, so callers must
 * pass the extension in that form.
 */
package com.privenex.service.launcher;

import com.privenex.office.evengine.E.EV_DOCEXTENSION_TYPE;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;

import java.util.HashMap;

/**
 * The document types by extension (with its dot, in lower case) and the activity that opens each.
 */
public class DocumentLauncherUtil {
	private static final HashMap<String, Integer> TYPES = new HashMap<>();
	/**
	 * Holds only the extensions given an activity; with every entry below having one, both maps
	 * share their keys.
	 */
	private static final HashMap<String, Class<?>> ACTIVITIES = new HashMap<>();

	private static void add(String extension, int type, Class<?> activity) {
		TYPES.put(extension, type);
		// An entry with a null activity would have a type but fail isSupportFileTypeEv.
		if (activity != null) ACTIVITIES.put(extension, activity);
	}

	static {
		add(".doc", EV_DOCEXTENSION_TYPE.DOCTYPE_DOC, UxWordEditorActivity.class);
		add(".docx", EV_DOCEXTENSION_TYPE.DOCTYPE_DOCX, UxWordEditorActivity.class);
		add(".odt", EV_DOCEXTENSION_TYPE.DOCTYPE_ODT, UxWordEditorActivity.class);
		add(".hwp", EV_DOCEXTENSION_TYPE.DOCTYPE_HWP, UxHwpEditorActivity.class);
		add(".xls", EV_DOCEXTENSION_TYPE.DOCTYPE_XLS, UxSheetEditorActivity.class);
		add(".xlsx", EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX, UxSheetEditorActivity.class);
		add(".csv", EV_DOCEXTENSION_TYPE.DOCTYPE_CSV, UxSheetEditorActivity.class);
		add(".ppt", EV_DOCEXTENSION_TYPE.DOCTYPE_PPT, UxSlideEditorActivity.class);
		add(".pptx", EV_DOCEXTENSION_TYPE.DOCTYPE_PPTX, UxSlideEditorActivity.class);
		// Show files open in the slide show, not the slide editor.
		add(".pps", EV_DOCEXTENSION_TYPE.DOCTYPE_PPS, UxSlideShowActivity.class);
		add(".ppsx", EV_DOCEXTENSION_TYPE.DOCTYPE_PPSX, UxSlideShowActivity.class);
		add(".pdf", EV_DOCEXTENSION_TYPE.DOCTYPE_PDF, UxPdfViewerActivity.class);
		add(".txt", EV_DOCEXTENSION_TYPE.DOCTYPE_TXT, UxTextEditorActivity.class);
	}

	/**
	 * The document type of the extension; -1 for an unknown one.
	 */
	public static int getFileTypeByExtension(String extension) {
		// No normalising is done: ".DOCX" or "docx" gives -1.
		Integer type = TYPES.get(extension);
		return type == null ? -1 : type;
	}

	/**
	 * Whether the document engine opens this type.
	 */
	public static boolean isSupportFileTypeEv(String extension) {
		return ACTIVITIES.containsKey(extension);
	}

	public static Class<?> getActivityClassByExtension(String extension) {
		return ACTIVITIES.get(extension);
	}
}
