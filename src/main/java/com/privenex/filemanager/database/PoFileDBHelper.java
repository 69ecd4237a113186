package com.privenex.filemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's file database: the PoFavoriteFiles table of starred files, and PoRecentFiles of
 * the documents opened, each path with the time it was last opened.
 */
public class PoFileDBHelper extends SQLiteOpenHelper {

	/** The value with '\\', '%' and '_' escaped for a LIKE pattern that declares ESCAPE '\\'. */
	public static String escapeLike(String value) {
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * The columns of PoFavoriteFiles in table order; index is the column's place in SELECT *.
	 */
	public enum PoFavoriteFileFields {
		PO_FIELD_FILE_NAME("fileName", "TEXT"),
		PO_FIELD_FILE_EXT("fileExt", "TEXT"),
		PO_FIELD_PATH("path", "TEXT"),
		PO_FIELD_FULL_PATH("fullPath", "TEXT"),
		PO_FIELD_STORAGE_ACCOUNT("storageAccount", "TEXT"),
		PO_FIELD_CONTENT_SRC("contentSrc", "TEXT"),
		PO_FIELD_FILE_ID("fileId", "TEXT"),
		PO_FIELD_SERVICE_TYPE("serviceType", "TEXT"),
		PO_FIELD_SIZE("size", "INTEGER"),
		PO_FIELD_LASTMODIFIED("lastModified", "INTEGER"),
		PO_FIELD_STARRED_TIME("starredTime", "INTEGER"),
		PO_FIELD_OPERATION_TYPE("operationType", "INTEGER"),
		PO_FIELD_FILE_TYPE("fileType", "TEXT");

		public final String str;
		public final int index;
		private final String mType;

		PoFavoriteFileFields(String name, String type) {
			str = name;
			index = ordinal();
			mType = type;
		}
	}

	private boolean mOpened;

	public PoFileDBHelper(Context context) {
		super(context, "PoFile.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE PoFavoriteFiles (");
		for (PoFavoriteFileFields field : PoFavoriteFileFields.values())
			sql.append(field.index == 0 ? "" : ", ").append(field.str).append(' ').append(field.mType);
		db.execSQL(sql.append(')').toString());
		onUpgrade(db, 1, 2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2)
			db.execSQL("CREATE TABLE PoRecentFiles (fullPath TEXT PRIMARY KEY, openedTime INTEGER)");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		mOpened = true;
	}

	@Override
	public synchronized void close() {
		super.close();
		mOpened = false;
	}

	public boolean isOpened() {
		return mOpened;
	}
}
