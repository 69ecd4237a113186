/*
 * Static helpers for FmFileItem and paths. makeFileItem builds an item from a java.io.File and
 * classes it as SD card, USB or local storage. getFileCategory and getResID map the type code that
 * setName derives to a category or an icon. The name checks reject control and reserved
 * characters, and removableRoot reads volume roots from the app's media directories. onAttachFile
 * and getMimeInfo turn paths into FileProvider content URIs under the authority made of the
 * package name plus ".fileprovider".
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.privenex.CommonContext;
import com.privenex.common.UDM;
import com.privenex.office.reader.team.R;
import com.privenex.util.PreferencesUtil;

import java.io.File;

/**
 * File helpers: item making, types, icons, removable volumes and sharing.
 */
public class FmFileUtil {

	public static FmFileItem makeFileItem(File file) {
		// A null file, or a path that doesn't exist, gives null, so callers must check the result.
		if (file == null || !file.exists())
			return null;
		FmFileItem item = new FmFileItem();
		// Set before setName, which reads it to keep a folder's name whole and give it the folder
		// type.
		item.m_bIsFolder = file.isDirectory();
		String parent = file.getParent();
		// A file at the filesystem root has no parent, so "" is passed to make sure the full path
		// is still set.
		item.setName(file.getName(), parent == null ? "" : parent);
		item.m_nSize = item.m_bIsFolder ? 0 : file.length();
		item.m_nUpdateTime = file.lastModified();
		String root = FmFileDefine.SD_CARD_PATH();
		// The SD card root is tested before the USB root, and a path under neither counts as
		// local.
		item.mStorageType = FmFileDefine.isUnder(file.getAbsolutePath(), root) ? FmStorageType.EXT_SDCARD
				: FmFileDefine.isUnder(file.getAbsolutePath(), FmFileDefine.USB_PATH()) ? FmStorageType.USB : FmStorageType.LOCAL;
		return item;
	}

	public static String getRidOfLastPathSeperator(String path) {
		// length > 1 keeps "/" itself, and only one trailing slash is removed, so "a//" becomes
		// "a/".
		if (path != null && path.length() > 1 && path.endsWith("/"))
			return path.substring(0, path.length() - 1);
		return path;
	}

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isShowHiddenFile() {
		return PreferencesUtil.getAppPreferencesBool(CommonContext.getApplicationContext(), "SETTING_PREF", "SETTING_SHOW_HIDDEN_FILE");
	}

	/**
	 * The home lists documents, folders and zip files.
	 */
	public static boolean isShownFileType(int extType) {
		return extType != FmFileDefine.FT_ETC;
	}

	public static boolean isGraphic(char c) {
		// Printable means neither a control character nor whitespace, with the plain space let
		// back in; a tab is rejected.
		return !Character.isISOControl(c) && !Character.isWhitespace(c) || c == ' ';
	}

	public static FmFileDefine.FileCategory getFileCategory(Context context, int extType) {
		switch (extType) {
			case FmFileDefine.FT_DOC: case FmFileDefine.FT_DOCX: case FmFileDefine.FT_ODT: return FmFileDefine.FileCategory.FILE_WORD;
			case FmFileDefine.FT_XLS: case FmFileDefine.FT_XLSX: case FmFileDefine.FT_CSV: return FmFileDefine.FileCategory.FILE_SHEET;
			case FmFileDefine.FT_PPT: case FmFileDefine.FT_PPTX: case FmFileDefine.FT_PPS: case FmFileDefine.FT_PPSX: return FmFileDefine.FileCategory.FILE_SLIDE;
			case FmFileDefine.FT_PDF: return FmFileDefine.FileCategory.FILE_PDF;
			case FmFileDefine.FT_HWP: return FmFileDefine.FileCategory.FILE_HWP;
			case FmFileDefine.FT_TXT: return FmFileDefine.FileCategory.FILE_ETC_DOC;
			default: return FmFileDefine.FileCategory.FILE_ETC;
		}
	}

	public static int getResID(int extType) {
		switch (extType) {
			case FmFileDefine.FT_FOLDER:
			case FmFileDefine.FT_UPFOLDER: return R.drawable.fm_ico_folder;
			case FmFileDefine.FT_DOC: case FmFileDefine.FT_DOCX: case FmFileDefine.FT_ODT: return R.drawable.fm_ico_word;
			case FmFileDefine.FT_XLS: case FmFileDefine.FT_XLSX: case FmFileDefine.FT_CSV: return R.drawable.fm_ico_sheet;
			case FmFileDefine.FT_PPT: case FmFileDefine.FT_PPTX: case FmFileDefine.FT_PPS: case FmFileDefine.FT_PPSX: return R.drawable.fm_ico_slide;
			case FmFileDefine.FT_PDF: return R.drawable.fm_ico_pdf;
			case FmFileDefine.FT_HWP: return R.drawable.fm_ico_hwp;
			case FmFileDefine.FT_TXT: return R.drawable.fm_ico_txt;
			case FmFileDefine.FT_ZIP: return R.drawable.fm_ico_zip;
			default: return R.drawable.fm_ico_etc;
		}
	}

	public static boolean isExistSDCard() {
		return FmFileDefine.SD_CARD_PATH() != null;
	}

	public static boolean isExistUSB() {
		return FmFileDefine.USB_PATH() != null;
	}

	/**
	 * The root of the index-th mounted removable volume, taken from the app's media dirs
	 * (each ends in /Android/media/<package>); "" when there is none.
	 */
	static String removableRoot(int index) {
		File[] dirs = CommonContext.getApplicationContext().getExternalMediaDirs();
		// Index 0 reads dirs[1], skipping the first media dir on primary storage; an unmounted
		// volume shows up as a null entry.
		if (dirs == null || dirs.length < index + 2 || dirs[index + 1] == null)
			return "";
		String path = dirs[index + 1].getAbsolutePath();
		int cut = path.indexOf("/Android/");
		// For example, "/storage/XXXX/Android/media/pkg" gives "/storage/XXXX", and a path without
		// "/Android/" gives "".
		return cut > 0 ? path.substring(0, cut) : "";
	}

	/**
	 * Offers the file to other apps through a send chooser.
	 */
	public static void onAttachFile(Activity activity, String path) {
		File file = new File(path);
		// The authority must match a FileProvider declared for this package, and getUriForFile
		// throws IllegalArgumentException for a file outside that provider's configured paths.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("application/octet-stream");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		// Grants the app that receives the intent read access to the content URI.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(send, file.getName()));
	}

	/** Characters a file or folder name may not hold. */
	public static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

	public static boolean isAvailableFilename(String name) {
		// The folder check runs first, so null returns false before trim is reached; a file name
		// also may not be blank or start with a dot.
		return isAvailableFoldername(name) && !name.trim().isEmpty() && !name.startsWith(".");
	}

	/** Empty is allowed while typing; a control or reserved character is not. */
	public static boolean isAvailableFoldername(String name) {
		if (name == null)
			return false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Anything below 0x20 is a control character; an empty name passes the loop and is
			// accepted.
			if (c < 0x20 || INVALID_NAME_CHARS.indexOf(c) >= 0)
				return false;
		}
		return true;
	}

	public static String addPathDelemeter(String path) {
		return path == null || path.endsWith("/") ? path : path + "/";
	}

	/** The extension without its dot, "" when there is none. */
	public static String getFileExtFromPath(String path) {
		if (path == null)
			return "";
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// Only the last path part is searched, so dots in folder names don't count: "/a.b/c" gives
		// "" and "x.tar.gz" gives "gz".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getFileExtString(String path) {
		return getFileExtFromPath(path);
	}

	public static String getFilenameWithoutExt(String name) {
		int dot = name.lastIndexOf('.');
		// As in setName, dot <= 0 keeps ".hidden" whole; a null name throws.
		return dot <= 0 ? name : name.substring(0, dot);
	}

	public static String getFullName(String path) {
		return getFileName(path);
	}

	/** The folder path the save dialog writes into: the absolute path without its last "/"; the root when none. */
	public static String getReleativePath(String root, String path) {
		return path == null ? root : getRidOfLastPathSeperator(path);
	}

	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, which means off.
		return android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** The file's MIME type by its extension, and its addresses; null when the type is unknown. */
	public static UDM.MimeInfo getMimeInfo(Context context, String path) {
		// Lower-cased so that "PDF" and "pdf" look up alike.
		String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtString(path).toLowerCase());
		if (type == null)
			return null;
		UDM.MimeInfo info = new UDM.MimeInfo();
		info.mimeType = type;
		// The media codes are 3 for video, 2 for audio, 1 for image and 0 for anything else;
		// "clip.mp4" maps to video/mp4 and so gets 3.
		info.mediaType = type.startsWith("video/") ? 3 : type.startsWith("audio/") ? 2 : type.startsWith("image/") ? 1 : 0;
		File file = new File(path);
		info.fileUri = Uri.fromFile(file);
		// Only audio and video get a content URI; images and other types carry only the file URI.
		if (info.mediaType >= 2)
			info.contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		return info;
	}
}
