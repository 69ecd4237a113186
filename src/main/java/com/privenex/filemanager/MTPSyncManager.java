/*
 * Keeps file-manager changes and the platform media scanner in step, using static state that every
 * caller shares. createDataBaseInstance and releaseDataBaseInstance reference-count a database
 * handle. The update methods check the file system before they mirror a create, delete, move, copy
 * or rename into FmFileDatabase, and newly created media files go to the media scanner instead.
 * operateScan registers a receiver that records scanner start and finish in isMediaBeingScanned,
 * then broadcasts a mount of external storage to trigger a full rescan. While that flag is set,
 * further scans are refused.
 */
package com.privenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.privenex.filemanager.database.FmFileDatabase;

import java.io.File;

public class MTPSyncManager {

	/**
	 * Context the scan receiver is registered with; it is non-null while the receiver is
	 * registered, and unregisterMSReceiver clears it.
	 */
	private static Context m_oScanContext = null;
	/**
	 * Context supplied to createDataBaseInstance; operateScan() and scanFile use it, so both need
	 * a live database instance.
	 */
	private static Context m_oDBContext = null;
	private static FmFileDatabase m_oFileDataBase = null;
	/**
	 * When true, the receiver removes itself once the scanner reports that it has finished.
	 */
	private static boolean m_bUnregisterAfterSync = false;
	/**
	 * Set by the receiver when the scanner starts and cleared when it finishes or the receiver is
	 * removed; the scan and register calls return ON_SYNCHRONIZING while it is true.
	 */
	private static boolean isMediaBeingScanned = false;
	private static BroadcastReceiver m_oMediaScanReceiver = null;
	static MediaScannerConnection m_oMSC = null;
	/**
	 * Number of createDataBaseInstance calls not yet balanced by releaseDataBaseInstance.
	 */
	private static int refCount = 0;

	/**
	 * Result codes of the scan methods. The numbers overlap with SyncDBResult: 2 means
	 * RECEIVER_ALREADY_REGISTERED here but ON_SCANNING there, so a caller must know which method
	 * produced a value.
	 */
	public class SyncScanResult {
		public static final int FAIL = 0;
		public static final int SUCCESS = 1;
		public static final int RECEIVER_ALREADY_REGISTERED = 2;
		public static final int RECEIVER_ALREADY_URREGISTERED = 3;
		public static final int INVALID_CONTEXT = 4;
		public static final int NOT_REGISTERED_RECEIVER = 5;
		public static final int ON_SYNCHRONIZING = 6;
	}

	public class SyncDBResult {
		public static final int FAIL = 0;
		public static final int SUCCESS = 1;
		public static final int ON_SCANNING = 2;
		public static final int FAIL_TO_GET_DB = 3;
		public static final int INVALID_CONTEXT = 4;
		public static final int NOT_CREATE_FDB_INSTANCE = 5;
		public static final int FILE_NOT_EXIST = 6;
		public static final int FILE_EXIST = 7;
	}

	public class SyncOperationMode {
		public static final int NOT_USE_THREAD_LOCK = 0;
		public static final int USE_THREAD_LOCK = 1;
	}

	/**
	 * Returns ON_SYNCHRONIZING (6) during a scan and USE_THREAD_LOCK (1) otherwise; it changes no
	 * state.
	 */
	private static int setSyncOperationMode() {
		if(isMediaBeingScanned) {
			return SyncScanResult.ON_SYNCHRONIZING;
		}

		return SyncOperationMode.USE_THREAD_LOCK;
	}

	/**
	 * A running scan or a null context returns before any shared state is touched.
	 */
	private static int registerMediaScanReceiver(Context oContext, boolean bUnregisterAfterSync) {

		if (isMediaBeingScanned) {
			return SyncScanResult.ON_SYNCHRONIZING;
		}

		if (oContext == null) {
			return SyncScanResult.INVALID_CONTEXT;
		}

		//If receiver is already registered with another context,
		//it needs to be unregistered at first.
		if (m_oScanContext != null && !m_oScanContext.equals(oContext)) {
			unregisterMediaScanReceiver();
		} 
		//Receiver is already registered with the same context.
		else if (m_oScanContext != null && m_oScanContext.equals(oContext)) {
			return SyncScanResult.RECEIVER_ALREADY_REGISTERED;
		}

		m_oScanContext						= oContext;
		m_bUnregisterAfterSync = bUnregisterAfterSync;

		// If receiver is removed, Broadcast receiver should be generated again.
		if (m_oMediaScanReceiver == null) {
			m_oMediaScanReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
						isMediaBeingScanned = true;
					} else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
						// unregisterMSReceiver also clears isMediaBeingScanned, so both branches
						// end with the flag false.
						if (m_bUnregisterAfterSync) {
							unregisterMSReceiver();
						} else {
							isMediaBeingScanned = false;
						}
					}
				}
			};
		}

		IntentFilter oIntentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner start and finish broadcasts carry a file URI, and an intent with data only
		// matches a filter that lists its scheme, so without this line onReceive would never run.
		oIntentFilter.addDataScheme("file");

		m_oScanContext.registerReceiver(m_oMediaScanReceiver, oIntentFilter);

		return SyncScanResult.SUCCESS;
	}

	public static int unregisterMediaScanReceiver() {
		if (m_oScanContext != null) {
			unregisterMSReceiver();
			return SyncScanResult.SUCCESS;
		} 
		return SyncScanResult.RECEIVER_ALREADY_URREGISTERED;
	}

	/**
	 * The caller must ensure m_oScanContext is non-null; the receiver context, the unregister flag
	 * and the scanning flag are reset together.
	 */
	private static void unregisterMSReceiver() {
		m_oScanContext.unregisterReceiver(m_oMediaScanReceiver);
		m_oScanContext				= null;
		m_bUnregisterAfterSync = false;
		isMediaBeingScanned		= false;
	}

	/**
	 * Needs no database instance; the given context both receives the scanner events and sends the
	 * trigger broadcast.
	 */
	public static int operateScan(Context oContext) {

		if (isMediaBeingScanned) {
			return SyncScanResult.ON_SYNCHRONIZING;
		}

		if (oContext == null) {
			return SyncScanResult.INVALID_CONTEXT;
		}

		setSyncOperationMode();

		// Receiver unregisters itself once the scan is finished.
		registerMediaScanReceiver(oContext, true);

		// Broadcasting a mount of the external storage root makes the media scanner rescan it, and
		// the receiver registered above sees its start and finish.
		if (m_oScanContext != null) {
			m_oScanContext.sendBroadcast(
			new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} else {
			return SyncScanResult.FAIL;
		}

		return SyncScanResult.SUCCESS;
	}

	/**
	 * Works like operateScan(Context) but reuses the database context, so it returns
	 * INVALID_CONTEXT until createDataBaseInstance has succeeded.
	 */
	public static int operateScan() {

		if (isMediaBeingScanned) {
			return SyncScanResult.ON_SYNCHRONIZING;
		}

		if (m_oDBContext == null) {
			return SyncScanResult.INVALID_CONTEXT;
		}

		setSyncOperationMode();

		registerMediaScanReceiver(m_oDBContext, true);

		if (m_oScanContext != null) {
			m_oScanContext.sendBroadcast(
			new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} else {
			return SyncScanResult.FAIL;
		}

		return SyncScanResult.SUCCESS;
	}

	/**
	 * Only the first call stores the context and opens FmFileDatabase; later calls keep that first
	 * context and only raise the count.
	 */
	public static int createDataBaseInstance(Context oContext) {
		if (oContext == null) {
			return SyncDBResult.INVALID_CONTEXT;
		}

		if (m_oFileDataBase == null) {
			m_oDBContext 	= oContext;
			m_oFileDataBase = new FmFileDatabase(oContext);
			if (m_oFileDataBase == null) {
				return SyncDBResult.FAIL_TO_GET_DB;
			}
		}

		refCount++;

		return SyncDBResult.SUCCESS;
	}

	/**
	 * Example: two creates and one release leave the count at 1 and keep the database; a second
	 * release drops it to 0 and discards both the database and its context. An unmatched release
	 * that reaches -1 is clamped back to 0.
	 */
	public static int releaseDataBaseInstance() {
		refCount--;
		if (refCount < 1) {
			m_oDBContext		= null;
			m_oFileDataBase 	= null;
			refCount				= 0;
		}

		return SyncDBResult.SUCCESS;
	}

	/**
	 * Returns NOT_CREATE_FDB_INSTANCE before createDataBaseInstance has run, and FILE_NOT_EXIST
	 * unless the path is on disk.
	 */
	public static int updateFileCreated(String szPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oNewFile = new File(szPathName);

		if (!oNewFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}

		FmFileItem oItem = new FmFileItem();
		oItem.setName(szPathName, null);
		// Media files are left to the media scanner through scanFile; every other file is inserted
		// into the database directly.
		if(m_oFileDataBase.isMediaFile(szPathName)) {
			scanFile(szPathName);
		} 
		else {
			m_oFileDataBase.InsertFileDatabase(szPathName);
		}


		return SyncDBResult.SUCCESS;
	}

	public static int updateFolderCreated(String szPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oNewFile = new File(szPathName);

		if (!oNewFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}

		m_oFileDataBase.InsertFolderDatabase(szPathName);

		return SyncDBResult.SUCCESS;
	}

	/**
	 * The check is reversed here: the record is removed only after the item is gone from disk,
	 * otherwise FILE_EXIST is returned.
	 */
	public static int updateItemDeleted(String szPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szPathName == null) {
			return SyncDBResult.FAIL;
		}


		File oFile = new File(szPathName);

		if (oFile.exists()) {
			return SyncDBResult.FILE_EXIST;
		}

		m_oFileDataBase.DeleteFileDatabase(szPathName);

		return SyncDBResult.SUCCESS;
	}

	/**
	 * A move is recorded only when the source no longer exists and the destination does; a null
	 * path gives FAIL.
	 */
	public static int updateItemMoved(String szSrcPathName, String szNewPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szSrcPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oSrcFile = new File(szSrcPathName);

		if (oSrcFile.exists()) {
			return SyncDBResult.FILE_EXIST;
		}

		if (szNewPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oNewFile = new File(szNewPathName);

		if (!oNewFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}
		m_oFileDataBase.MoveFileDatabase(szSrcPathName, szNewPathName);

		return SyncDBResult.SUCCESS;

	}

	/**
	 * Renaming a file reuses the move logic; folders go through updateFolderRenamed.
	 */
	public static int updateItemRenamed(String szSrcPathName, String szNewPathName) {
		return updateItemMoved(szSrcPathName, szNewPathName);
	}

	/**
	 * Unlike a move, both the source and the copy must exist on disk.
	 */
	public static int updateItemCopied(String szSrcPathName, String szNewPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szSrcPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oSrcFile = new File(szSrcPathName);

		if (!oSrcFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}

		if (szNewPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oNewFile = new File(szNewPathName);

		if (!oNewFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}
		m_oFileDataBase.CopyFileDatabase(szSrcPathName, szNewPathName);

		return SyncDBResult.SUCCESS;

	}

	public static int updateItemDownloaded(String szTargetPath) {
		return updateFileCreated(szTargetPath);
	}

	/**
	 * Same checks as updateItemMoved, but the database is asked for a folder rename.
	 */
	public static int updateFolderRenamed(String szSrcPathName, String szNewPathName) {
		if (m_oFileDataBase == null) {
			return SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		if (szSrcPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oSrcFile = new File(szSrcPathName);

		if (oSrcFile.exists()) {
			return SyncDBResult.FILE_EXIST;
		}

		if (szNewPathName == null) {
			return SyncDBResult.FAIL;
		}

		File oNewFile = new File(szNewPathName);

		if (!oNewFile.exists()) {
			return SyncDBResult.FILE_NOT_EXIST;
		}
		m_oFileDataBase.RenameFolder(szSrcPathName, szNewPathName);

		return SyncDBResult.SUCCESS;
	}

	/**
	 * Returns false when there is no database, the path is null or the file is missing on disk;
	 * only after those checks is the database record looked up.
	 */
	public static boolean isFieldExist(String szTargetPath) {

		if (m_oFileDataBase == null) {
			return false;
		}

		if (szTargetPath == null) {
			return false;
		}

		File oFile = new File(szTargetPath);

		if (!oFile.exists()) {
			return false;
		}
		return m_oFileDataBase.isExist(szTargetPath);
	}
	/**
	 * It is separated for scanning specific media file (Image or media).
	 * 
	 * @param szTargetPath
	 */
	private static void scanFile(String szTargetPath) {
		// Without a database context the scan request is dropped silently.
		if(m_oDBContext != null){
			m_oDBContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(szTargetPath))));
		}	
	}
}
