package com.privenex.service.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.privenex.CommonContext;
import com.privenex.filemanager.database.PoFileDBHelper;

import java.util.ArrayList;

/**
 * The search history: the keys that were submitted, newest first.
 */
public class PoLinkSearchManager extends SQLiteOpenHelper {
	private static final String TABLE = "SearchHistory";
	private static PoLinkSearchManager sInstance;

	private PoLinkSearchManager(Context context) {
		super(context, "PoLinkSearch.db", null, 1);
	}

	public static synchronized PoLinkSearchManager getInstance() {
		if (sInstance == null)
			sInstance = new PoLinkSearchManager(CommonContext.getApplicationContext());
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (searchKey TEXT PRIMARY KEY, searchTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addSearchKey(String key) {
		if (TextUtils.isEmpty(key))
			return;
		ContentValues values = new ContentValues();
		values.put("searchKey", key);
		values.put("searchTime", System.currentTimeMillis());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The keys that start with the prefix, case-insensitively.
	 */
	public ArrayList<POSearchItem> getSearchHistoryList(String prefix) {
		ArrayList<POSearchItem> list = new ArrayList<>();
		String pattern = PoFileDBHelper.escapeLike(prefix) + "%";
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT searchKey FROM " + TABLE
				+ " WHERE searchKey LIKE ? ESCAPE '\\' ORDER BY searchTime DESC", new String[]{pattern})) {
			while (cursor.moveToNext())
				list.add(new POSearchItem(cursor.getString(0)));
		}
		return list;
	}
}
