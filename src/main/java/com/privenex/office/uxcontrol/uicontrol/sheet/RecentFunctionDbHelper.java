/*
 * Keeps the recently used sheet functions in one SQLite table, where the autoincrement _id gives
 * the order of use. InsertFavorite deletes any earlier row with the same name, appends the new
 * row, then trims the table to the MAX_COUNT highest ids. getFunctionListCursor reads names and
 * formats in that order.
 */
package com.privenex.office.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The functions picked last in the insert-function popup, oldest first; a function picked again
 * moves to the end, and only the last few are kept.
 */
public class RecentFunctionDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "recent_function.db";
	private static final int MAX_COUNT = 10;

	public RecentFunctionDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, format TEXT, details TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards every stored function instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS recent");
		onCreate(db);
	}

	public Cursor getFunctionListCursor() {
		return getReadableDatabase().rawQuery("SELECT name, format FROM recent ORDER BY _id", null);
	}

	public void InsertFavorite(String name, String format, String details) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM recent WHERE name = ?", new Object[]{name});
		db.execSQL("INSERT INTO recent (name, format, details) VALUES (?, ?, ?)", new Object[]{name, format, details});
		// With 11 rows after the insert, the row with the lowest _id falls outside the top ten and
		// is deleted.
		db.execSQL("DELETE FROM recent WHERE _id NOT IN (SELECT _id FROM recent ORDER BY _id DESC LIMIT ?)", new Object[]{MAX_COUNT});
	}
}
