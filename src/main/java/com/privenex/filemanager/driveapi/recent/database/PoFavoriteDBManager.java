/*
 * Keeps two SQLite tables through one PoFileDBHelper: starred documents in PoFavoriteFiles and
 * opened documents in PoRecentFiles. Favourite rows are built from FmFileItem fields on insert and
 * turned back into FmFileItem objects by getFmFileItemFromCursor, and the loaders then drop
 * folders and, unless hidden files are shown, names starting with a dot. Most writes close the
 * helper afterwards, so the next call opens the database again through getWritableDatabase or
 * getReadableDatabase. Methods that take a SQLiteDatabase argument leave closing to their caller,
 * which lets insertItems and updateParentPath run many row writes on one open database.
 */
package com.privenex.filemanager.driveapi.recent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.database.PoFileDBHelper;
import com.privenex.filemanager.database.PoFileDBHelper.PoFavoriteFileFields;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes the PoFavoriteFiles table, and PoRecentFiles of the documents opened. Every
 * write holds the class lock, so separate instances never interleave writes; reads take no lock.
 */
public class PoFavoriteDBManager {
	
	private static String LOG_TAG = "PoFavoriteDBManager";
	/**
	 * Every method uses this helper, and most writes close it when done, so no open database
	 * handle is kept between calls.
	 */
	private PoFileDBHelper mPoFileDBHelper = null;
	private Context mContext = null;
	
	
	public PoFavoriteDBManager(Context ctx) {
		mContext = ctx;
		mPoFileDBHelper = new PoFileDBHelper(ctx);
	}
	
	/**
	 * Closes the helper if the instance is garbage collected while the helper is still set.
	 */
	@Override
	protected void finalize() throws Throwable {

		if (mPoFileDBHelper != null) {
			mPoFileDBHelper.close();
			mPoFileDBHelper = null;
		}
		super.finalize();
	}
	
	//[DB]  db 로 값 저장 함수 
	public boolean insertItems(List<FmFileItem> astSource) {
		
		// The same handle is passed to every insertItem call, so all rows go through one open
		// database and the helper is closed once after the loop.
		SQLiteDatabase writableDB = mPoFileDBHelper.getWritableDatabase();
		
		if (writableDB == null) {
			return false;
		}

		for (FmFileItem rcItemInfo : astSource) {
			insertItem(writableDB, rcItemInfo);
		}
		
		if(  mPoFileDBHelper != null && mPoFileDBHelper.isOpened())
			mPoFileDBHelper.close();		
		// The result only shows that a database was obtained; a row whose insert failed does not
		// change it.
		return true;
	}
	
	//[DB]  db 로 값 저장 함수 
	public boolean insertItem(SQLiteDatabase writableDB, FmFileItem rcItemInfo) {
		
		// Folders are rejected before the lock is taken, so they never get a favourite row.
		if (rcItemInfo.isFolder())
			return false;
		
		synchronized (PoFavoriteDBManager.class) {
			boolean ret = false;
			
			try {
				ContentValues values = new ContentValues();
				values.put(PoFavoriteFileFields.PO_FIELD_FILE_NAME.str, rcItemInfo.m_strName);
				values.put(PoFavoriteFileFields.PO_FIELD_FILE_EXT.str, rcItemInfo.m_strExt);
				
				values.put(PoFavoriteFileFields.PO_FIELD_PATH.str, rcItemInfo.m_strPath);
				values.put(PoFavoriteFileFields.PO_FIELD_FULL_PATH.str, rcItemInfo.m_strFullPath);
				
				// A missing account is stored as an empty string, and deleteItem and isFavorited
				// map null the same way, so their lookups find this row.
				values.put(PoFavoriteFileFields.PO_FIELD_STORAGE_ACCOUNT.str, rcItemInfo.m_strAccountId == null ? "" : rcItemInfo.m_strAccountId);
				values.put(PoFavoriteFileFields.PO_FIELD_CONTENT_SRC.str, rcItemInfo.contentSrc);
				values.put(PoFavoriteFileFields.PO_FIELD_FILE_ID.str, rcItemInfo.getFileId());
				// The service type is stored by its web storage name, and getFmFileItemFromCursor
				// maps it back with getServiceTypeByWebStorageName.
				String serviceType = FmWebStorageAccount.getWebStorageNameByServiceType(rcItemInfo.serviceType);
				values.put(PoFavoriteFileFields.PO_FIELD_SERVICE_TYPE.str, serviceType);
				
				values.put(PoFavoriteFileFields.PO_FIELD_SIZE.str, rcItemInfo.m_nSize);
				values.put(PoFavoriteFileFields.PO_FIELD_LASTMODIFIED.str, rcItemInfo.m_nUpdateTime);
				
				long currTime = System.currentTimeMillis();
				// The loaders sort by this time, newest first, so a freshly starred file comes
				// first.
				values.put(PoFavoriteFileFields.PO_FIELD_STARRED_TIME.str, currTime);
				
				// The enum ordinal is stored, and getFmFileItemFromCursor reads it back through
				// FmStorageType.values(), so reordering that enum would change what existing rows
				// mean.
				values.put(PoFavoriteFileFields.PO_FIELD_OPERATION_TYPE.str, rcItemInfo.mStorageType.ordinal());
				values.put(PoFavoriteFileFields.PO_FIELD_FILE_TYPE.str, (rcItemInfo.m_bIsFolder) ? "DIR" : "FILE");
				SQLiteDatabase db = writableDB;
				if(db == null)
					db = mPoFileDBHelper.getWritableDatabase();
				ret = db.insert("PoFavoriteFiles", null, values) != -1;
				// The item gets its starred time only once the insert has stored a row.
				if (ret)
					rcItemInfo.starredTime = currTime;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The helper is closed only when this method opened the database itself; a handle
				// passed in by the caller stays open for its next inserts.
				if ( writableDB == null && mPoFileDBHelper != null && mPoFileDBHelper.isOpened() ) {
					mPoFileDBHelper.close();
				}
			}
			return ret;
		}
	}
	
	//[DB]  db 의 즐겨찾기 파일 로드 함수 
	public ArrayList<FmFileItem> loadItems(String[] astExt) {
		Cursor cursor = null;
		try {
			cursor = getAllFavoriteCursor(astExt);
			ArrayList<FmFileItem> retList = new ArrayList<FmFileItem>();
			FmFileItem item = null;
			// A null cursor from getAllFavoriteCursor makes this throw, and the catch then returns
			// null instead of a list.
			while (cursor.moveToNext()) {
				item = getFmFileItemFromCursor(cursor);
				if (item != null) {
					// item의 path와 name이 필수로 채워져야 하는데,
					// valid 한지 한번 체크 한다.
					if (!TextUtils.isEmpty(item.getFileName())
							&& (FmFileUtil.isShowHiddenFile() || item
									.getFileName().charAt(0) != '.')) {
						if (!item.isFolder()) {
							retList.add(item);
						}
					}
				}
			}
			return retList;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
				cursor = null;
			}
		}
		
		// Null means the query or a row failed, while an empty list means the table had no
		// matching rows.
		return null;
	}
	
	//[DB]  db 의 즐겨찾기 파일 로드 함수 
	public HashMap<String,FmFileItem> loadMapItems() {
		Cursor cursor = null;
		try {
			// An empty extension array builds no WHERE clause, so every favourite row is read.
			cursor = getAllFavoriteCursor(new String[0]);
			HashMap<String,FmFileItem> retMap = new HashMap<String, FmFileItem>();
			FmFileItem item = null;
			while (cursor.moveToNext()) {
				item = getFmFileItemFromCursor(cursor);
				if (item != null) {
					// The key joins service type, account and path, so the same path starred on
					// two accounts gives two entries.
					String key = item.serviceType + item.m_strAccountId + item.getAbsolutePath();
					// Rows arrive newest starred first, so for a repeated key the most recently
					// starred item is kept.
					if(key.length() != 0 && retMap.containsKey(key) == false){
						if (!item.isFolder()) {
							retMap.put(key,item);
						}
					}
				}
			}
			return retMap;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
				cursor = null;
			}
		}
		
		return null;
	}
	
	public ArrayList<FmFileItem> loadItemsInFolder(String strFolderPath) {
		Cursor cursor = null;
		try {
			cursor = getFavoriteInFolderCursor(strFolderPath);
			ArrayList<FmFileItem> retList = new ArrayList<FmFileItem>();
			FmFileItem item = null;
			while (cursor.moveToNext()) {
				item = getFmFileItemFromCursor(cursor);
				
				// Unlike loadItems there is no empty-name check, so an empty name makes charAt
				// throw and the whole call returns null.
				if (!FmFileUtil.isShowHiddenFile() && item.getFileName().charAt(0) == '.')
					continue;
				
				if (!item.isFolder()) {
					retList.add(item);
				}
			}
			return retList;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
				cursor = null;
			}
		}
		
		return null;
	}
	
	//[DB]  db 의 커서를 얻기위한 함수 str 조건 이 있는 경우
	private Cursor getAllFavoriteCursor(String[] astExt) {
		String strExt = "";
		String[] astArgs = null;
		// Each extension adds one placeholder; for {"pdf","doc"} the clause is " WHERE <ext> = ?
		// OR <ext> = ?" with arguments pdf and doc, and null or an empty array leaves the clause
		// empty.
		if(astExt != null){
			StringBuilder str = new StringBuilder();
			astArgs = new String[astExt.length];
			for (int i=0; i<astExt.length; i++) {
				if(i == 0){
					str.append(" WHERE ");
				}else{
					str.append(" OR ");
				}
				str.append(PoFavoriteFileFields.PO_FIELD_FILE_EXT.str + " = ?");
				astArgs[i] = String.valueOf(astExt[i]);
			}
			strExt  = str.toString();
		}

		String strQuery = "SELECT *   FROM PoFavoriteFiles "
				+ strExt
				+ "  ORDER BY " + PoFavoriteFileFields.PO_FIELD_STARRED_TIME.str + " DESC";
		
		Cursor cursor = null;
		try {
			// Errors are only printed, so callers get a null cursor when the query fails.
			cursor = mPoFileDBHelper.getReadableDatabase().rawQuery(strQuery, astArgs);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	private Cursor getFavoriteInFolderCursor(String strFolerPath) {
		// The trailing % makes this a prefix match on the full path, with backslash declared as
		// the LIKE escape character and case ignored.
		String strQuery = "SELECT *   FROM PoFavoriteFiles " +
				" WHERE " + PoFavoriteFileFields.PO_FIELD_FULL_PATH.str +
				" LIKE ? ESCAPE '\\' COLLATE NOCASE";
		
		Cursor cursor = null;
		try {
			cursor = mPoFileDBHelper.getReadableDatabase().rawQuery(strQuery, new String[] { PoFileDBHelper.escapeLike(strFolerPath) + "%" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * Columns are read by fixed index from PoFavoriteFileFields, so this depends on the SELECT *
	 * column order matching those indexes.
	 */
	private FmFileItem getFmFileItemFromCursor(Cursor cursor) {
		FmFileItem item = new FmFileItem();
		
		item.m_strName = cursor.getString(PoFavoriteFileFields.PO_FIELD_FILE_NAME.index);
		item.m_strExt = cursor.getString(PoFavoriteFileFields.PO_FIELD_FILE_EXT.index);
		
		// A null file type column would throw here, which the loaders catch.
		item.m_bIsFolder = cursor.getString(PoFavoriteFileFields.PO_FIELD_FILE_TYPE.index).equals("DIR");
		
		item.m_nSize = cursor.getLong(PoFavoriteFileFields.PO_FIELD_SIZE.index);
		
		item.m_strPath = cursor.getString(PoFavoriteFileFields.PO_FIELD_PATH.index);
		item.m_strFullPath = cursor.getString(PoFavoriteFileFields.PO_FIELD_FULL_PATH.index);
		
		item.starredTime = cursor.getLong(PoFavoriteFileFields.PO_FIELD_STARRED_TIME.index);
		item.mStorageType = FmStorageType.values()[cursor.getInt(PoFavoriteFileFields.PO_FIELD_OPERATION_TYPE.index)];
		
		item.m_strAccountId = cursor.getString(PoFavoriteFileFields.PO_FIELD_STORAGE_ACCOUNT.index);
		item.m_nUpdateTime = cursor.getLong(PoFavoriteFileFields.PO_FIELD_LASTMODIFIED.index);
		item.contentSrc = cursor.getString(PoFavoriteFileFields.PO_FIELD_CONTENT_SRC.index);
		item.m_strFileId = cursor.getString(PoFavoriteFileFields.PO_FIELD_FILE_ID.index);
		
		String uploadStrServiceType = cursor.getString(PoFavoriteFileFields.PO_FIELD_SERVICE_TYPE.index);
		item.serviceType = FmWebStorageAccount.getServiceTypeByWebStorageName(uploadStrServiceType);
		
		item.setExtType(item.m_strExt);
		
		return item;
	}
	
	//[DB]  db 의 특정 파일 삭제 함수
	public boolean deleteItems(List<FmFileItem> astSource) {
		boolean ret = false;
		String strWhere = PoFavoriteFileFields.PO_FIELD_FULL_PATH.str + " = ?";
		ArrayList<String> listArg =  new ArrayList<String>();
		Iterator<FmFileItem> iter = astSource.iterator();
		while (iter.hasNext()) {
			FmFileItem item = iter.next();
			// Each item's starred time is cleared before the database is touched, so the items
			// look unstarred even if a delete then fails.
			item.starredTime = 0l;
			listArg.add(item.getAbsolutePath());
		}
		synchronized (PoFavoriteDBManager.class) {
			try {
				SQLiteDatabase db = mPoFileDBHelper.getWritableDatabase();
				// 조건에 인자가 하나뿐이므로 경로마다 삭제한다.
				for (String strArg : listArg) {
					// Rows are matched by full path alone, so the same path under every service
					// type and account is removed.
					db.delete("PoFavoriteFiles", strWhere, new String[] { strArg });
				}
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( mPoFileDBHelper != null && mPoFileDBHelper.isOpened() ) {
					mPoFileDBHelper.close();
				}
			}
		}
		return ret;
	}

	public boolean deleteItem(FmFileItem item) {
		boolean ret = false;
		String strPath = item.getAbsolutePath();
		if (strPath == null || strPath.length() == 0) {
			return ret;
		}
		
		synchronized (PoFavoriteDBManager.class) {
			try {
				SQLiteDatabase db = mPoFileDBHelper.getWritableDatabase();
				String serviceType = FmWebStorageAccount.getWebStorageNameByServiceType(item.serviceType);
				// In SQLite, COLLATE NOCASE binds to the comparison just before it, so only the
				// account match ignores case while the path and service type must match exactly.
				String strQuery = "DELETE   FROM PoFavoriteFiles"
						+ " WHERE "
						+ PoFavoriteFileFields.PO_FIELD_FULL_PATH.str
						+ "= ?"
						+ " AND "
						+ PoFavoriteFileFields.PO_FIELD_SERVICE_TYPE.str + " = ?"
						+ " AND "
						+ PoFavoriteFileFields.PO_FIELD_STORAGE_ACCOUNT.str + " = ?"
						+ " COLLATE NOCASE";

				db.execSQL(strQuery, new Object[] { strPath, serviceType, item.m_strAccountId == null ? "" : item.m_strAccountId });
				item.starredTime = 0l;
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( mPoFileDBHelper != null && mPoFileDBHelper.isOpened() ) {
					mPoFileDBHelper.close();
				}
			}
		}
		return ret;
	}
	
	public boolean deleteItemsInFolder(FmFileItem item) {
		boolean ret = false;
		String path = item.getAbsolutePath();
		if (path == null || path.length() == 0) {
			return ret;
		}
		
		// The slash stops a folder "/a/Docs" from also matching rows under "/a/Docs2".
		String strFolderPath = pathEndWithSlash(path);
		synchronized (PoFavoriteDBManager.class) {
			try {
				SQLiteDatabase db = mPoFileDBHelper.getWritableDatabase();
				
				String strQuery = "DELETE   FROM PoFavoriteFiles"
						+ " WHERE " + PoFavoriteFileFields.PO_FIELD_FULL_PATH.str
						+ " LIKE ? ESCAPE '\\' COLLATE NOCASE" ;

				db.execSQL(strQuery, new Object[] { PoFileDBHelper.escapeLike(strFolderPath) + "%" });
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( mPoFileDBHelper != null && mPoFileDBHelper.isOpened() ) {
					mPoFileDBHelper.close();
				}
			}
		}
		return ret;
	}
	
	public boolean updatePath(FmFileItem srcItem, String newMvPath) {
		SQLiteDatabase db = mPoFileDBHelper.getWritableDatabase();
		
		// Every row whose full path equals the source path is changed, whatever its service type
		// or account.
		boolean ret = updateFullPath(db, srcItem.getAbsolutePath(), newMvPath);

		if(  mPoFileDBHelper != null && mPoFileDBHelper.isOpened() )
			mPoFileDBHelper.close();
		return ret;
	}
	
	public boolean updateParentPath(FmFileItem srcItem, String newParentPath) {
		
		String strSrcParent = pathEndWithSlash(srcItem.getAbsolutePath());
		String strDstParent = pathEndWithSlash(newParentPath);
		SQLiteDatabase db = null; 
		
		// Rows are found by a case-insensitive prefix match, and hidden files are skipped unless
		// they are shown, so their rows keep the old path.
		ArrayList<FmFileItem> items = loadItemsInFolder(strSrcParent);
		if (items == null)
			return false;
		db = mPoFileDBHelper.getWritableDatabase();
		
		for (FmFileItem item: items) {
			String strFPath = item.getAbsolutePath();
			// String.replace changes every occurrence; with source "/a/" and target "/b/",
			// "/a/x.doc" becomes "/b/x.doc".
			String strNFPath = strFPath.replace(strSrcParent, strDstParent);
			if (db == null && db.isOpen() == false) {
				db = mPoFileDBHelper.getWritableDatabase();
			}
			updateFullPath(db, strFPath, strNFPath);
		}

		if(  mPoFileDBHelper != null && mPoFileDBHelper.isOpened() )
			mPoFileDBHelper.close();
		// True is returned even when no row was under the folder or an update failed.
		return true;
		
	}
	
	/**
	 * The caller owns the handle, so it is not closed here and one handle can serve a whole loop
	 * of updates.
	 */
	private boolean updateFullPath(SQLiteDatabase db, String strFromPath, String strToPath) {
		synchronized (PoFavoriteDBManager.class) {
			boolean ret = false;

			try {
				ContentValues values = new ContentValues();
				values.put(PoFavoriteFileFields.PO_FIELD_FULL_PATH.str, strToPath);

				String strWhere = PoFavoriteFileFields.PO_FIELD_FULL_PATH.str + " = ?";
				db.update("PoFavoriteFiles", values, strWhere, new String[] { strFromPath });

				// Success means the update ran, not that a row matched.
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}
	
	public boolean isFavorited(FmFileItem item) {
		String strPath = item.getAbsolutePath();
		if (strPath == null || strPath.length() == 0) {
			return false;
		}
		// Besides the result, the item's starred time is set from the row, or to zero when no row
		// exists; after an exception it is left unchanged.
		boolean ret = false;
		Cursor cursor = null;
		try {
			
			String serviceType = FmWebStorageAccount.getWebStorageNameByServiceType(item.serviceType);
			String strQuery = "SELECT "
					+ PoFavoriteFileFields.PO_FIELD_STARRED_TIME.str
					+ "  FROM PoFavoriteFiles"
					+ " WHERE "
					+ PoFavoriteFileFields.PO_FIELD_FULL_PATH.str
					+ " = ?"
					+ " AND "
					+ PoFavoriteFileFields.PO_FIELD_SERVICE_TYPE.str + " = ?"
					+ " AND "
					+ PoFavoriteFileFields.PO_FIELD_STORAGE_ACCOUNT.str + " = ?"
					+ " COLLATE NOCASE";
					
			cursor = mPoFileDBHelper.getReadableDatabase().rawQuery(strQuery,
					new String[] { strPath, String.valueOf(serviceType), item.m_strAccountId == null ? "" : item.m_strAccountId });
			// This query selects only the time column, so the column is found by name instead of
			// the fixed indexes used for SELECT * rows.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				ret = true;
				item.starredTime = cursor.getLong(cursor
						.getColumnIndexOrThrow(PoFavoriteFileFields.PO_FIELD_STARRED_TIME.str));	
			} else {
				item.starredTime = 0l;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
				cursor = null;
			}
		}
		return ret;
	}
	
	/**
	 * Records a document as opened now; a path opened before moves to the top of Recent.
	 */
	public void insertRecentItem(String strPath) {
		synchronized (PoFavoriteDBManager.class) {
			try {
				ContentValues values = new ContentValues();
				values.put("fullPath", strPath);
				values.put("openedTime", System.currentTimeMillis());
				mPoFileDBHelper.getWritableDatabase().replace("PoRecentFiles", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The helper is closed without the isOpened check the favourite writes use.
				mPoFileDBHelper.close();
			}
		}
	}

	/**
	 * The opened documents that still exist, newest first; each item's time is its opening.
	 */
	public ArrayList<FmFileItem> loadRecentItems() {
		ArrayList<FmFileItem> retList = new ArrayList<FmFileItem>();
		// Try-with-resources closes the cursor even when building an item throws.
		try (Cursor cursor = mPoFileDBHelper.getReadableDatabase().rawQuery("SELECT fullPath, openedTime FROM PoRecentFiles ORDER BY openedTime DESC", null)) {
			while (cursor.moveToNext()) {
				FmFileItem item = FmFileUtil.makeFileItem(new File(cursor.getString(0)));
				if (item != null && !item.isFolder()) {
					// The update time is overwritten with the opening time, so callers showing
					// this field see when the document was last opened.
					item.m_nUpdateTime = cursor.getLong(1);
					retList.add(item);
				}
			}
		} catch (Exception e) {
			// Unlike the favourite loaders, a failure gives the rows read so far rather than null.
			e.printStackTrace();
		}
		return retList;
	}

	/**
	 * Takes the items off Recent; the files stay.
	 */
	public void deleteRecentItems(List<FmFileItem> astSource) {
		synchronized (PoFavoriteDBManager.class) {
			try {
				SQLiteDatabase db = mPoFileDBHelper.getWritableDatabase();
				for (FmFileItem item : astSource)
					db.delete("PoRecentFiles", "fullPath = ?", new String[] { item.getAbsolutePath() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mPoFileDBHelper.close();
			}
		}
	}

	/**
	 * The path must not be empty, as charAt(-1) would throw; for "/sdcard/Docs" the result is
	 * "/sdcard/Docs/", and a path already ending in '/' is returned as it is.
	 */
	private String pathEndWithSlash(String path) {
		char ch = path.charAt(path.length() - 1);
		if (ch != '/') {
			return path + '/';
		}
		return path;
	}
}
