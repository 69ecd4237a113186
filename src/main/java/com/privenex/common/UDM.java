package com.privenex.common;

/**
 * User-defined message codes shared by the document activities.
 */
public class UDM {
	public interface USER_DEFINE_MESSAGE {
	}

	/** How a file is handed to another app: its MIME type, and its file or content address (media types 2 and 3 go by content). */
	public static class MimeInfo {
		public int mediaType;
		public android.net.Uri contentUri;
		public android.net.Uri fileUri;
		public String mimeType;
	}

	/** Colour sets of the palettes, each an array resource of colours. */
	public enum preferenceColor {
		INK_COLORS(com.privenex.office.reader.team.R.array.pen_ink_colors);

		public final int arrayId;

		preferenceColor(int arrayId) {
			this.arrayId = arrayId;
		}
	}
}
