/*
 * Works on one storage through java.io.File. It lists folders, the favourite and recent databases,
 * a recursive scan for documents, or the entries of the shared zip operator. It also runs create,
 * rename, delete, copy, move, property and search requests. Each listing replaces mFileList and
 * goes to the helper's callback as a file list or, for folder chooser types, a folder list. Copy,
 * move and size counting run on one static single-thread executor, so work from every drive runs
 * one task at a time, and results are posted to the main thread, where post also relists the
 * folder.
 */
package com.privenex.service.drive;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.privenex.CommonContext;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmZipManager;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.filemanager.operator.FmFileExecutor;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorStatus;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.service.search.FileSearchMgr;
import com.privenex.service.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One storage of the device (its folders, all its documents, the favourites, the documents
 * recently opened, or an open zip file), worked on through the file system. Results: 0 done, 1
 * failed, 3 and 18 the result follows as a message, 8 not supported, 9 same name or folder, 10 no
 * such file, 26 bad name, 32 copy and 33 move running.
 */
public class PODrive implements FmFileOperator.IEventListener {
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

	private final EStorageType mType;
	private final PODriveHelper mHelper;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Context mContext = CommonContext.getApplicationContext();
	private String mCurrentPath;
	private ArrayList<FmFileItem> mFileList = new ArrayList<>();
	/**
	 * Volatile because the worker thread reads it while a caller sets it; it is reset to false at
	 * the start of each copy or move.
	 */
	private volatile boolean mCancel;

	PODrive(EStorageType type, PODriveHelper helper) {
		mType = type;
		mHelper = helper;
		mCurrentPath = getRootPath();
	}

	public EStorageType getStorageType() {
		return mType;
	}

	public String getCurrentPath() {
		// For the zip drive the path comes from the zip operator while one exists; otherwise it is
		// the last folder listed.
		return mType == EStorageType.Zip && zip() != null ? zip().getCurrentPath() : mCurrentPath;
	}

	public ArrayList<FmFileItem> getFileList() {
		return mFileList;
	}

	private String getRootPath() {
		switch (mType) {
			case ExtSdcard:
			case ExtSdcardFolderChooser:
				return FmFileDefine.SD_CARD_PATH();
			case USB:
			case USBFolderChooser:
				return FmFileDefine.USB_PATH();
			default:
				// Every other type, including the favourites, recent and all-documents drives,
				// roots at the primary external storage.
				return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}

	private FmFileOperator zip() {
		// Looked up on each call, since requestExcute creates the zip operator and release drops
		// it.
		return FmFileDomain.instance().getOperator(FmOperationMode.Zip);
	}

	private PODriveHelper.PODriveHelperCallback callback() {
		return mHelper.getCallback();
	}

	/**
	 * Lists a folder (null: the current one) into getFileList(), sorted as the storage sorts.
	 */
	public int requestFileList(String path) {
		// The zip drive copies and sorts the operator's current entries and ignores path.
		if (mType == EStorageType.Zip) {
			FmFileOperator operator = zip();
			if (operator == null)
				return 1;
			mFileList = new ArrayList<>(operator.getFileList());
			FileUtil.sortFileList(mFileList, mType.getCurrentSortType());
			return 0;
		}
		ArrayList<FmFileItem> list = new ArrayList<>();
		if (mType == EStorageType.Favorite) {
			ArrayList<FmFileItem> starred = new PoFavoriteDBManager(mContext).loadItems(null);
			if (starred != null)
				list.addAll(starred);
		} else if (mType == EStorageType.Recent) {
			list.addAll(new PoFavoriteDBManager(mContext).loadRecentItems());
		} else if (mType == EStorageType.AllDocuments) {
			// Scans the whole storage on the calling thread, so its time grows with the number of
			// files.
			collectDocuments(new File(getRootPath()), list);
		} else {
			String folder = path != null ? path : mCurrentPath;
			File[] files = new File(folder).listFiles();
			// listFiles gives null for a missing or unreadable folder; 22 is returned and
			// mCurrentPath keeps its old value.
			if (files == null)
				return 22;
			mCurrentPath = folder;
			boolean chooser = mType.isFolderChooserType();
			for (File file : files) {
				FmFileItem item = FmFileUtil.makeFileItem(file);
				// Skips items FmFileUtil cannot make and, unless hidden files are shown, names
				// that start with a dot.
				if (item == null || (!FmFileUtil.isShowHiddenFile() && file.getName().startsWith(".")))
					continue;
				// Folders always pass; files pass only outside the chooser and only for shown
				// types, so the chooser lists folders alone.
				if (item.isFolder() || (!chooser && FmFileUtil.isShownFileType(item.m_nExtType)))
					list.add(item);
			}
			// Below the root, the chooser gets a ".." row whose path is the folder itself, and
			// requestExcute turns that into its parent. E.g. listing R/Docs under root R adds ".."
			// with path R/Docs, and tapping it lists R.
			if (chooser && !folder.equals(getRootPath())) {
				FmFileItem up = new FmFileItem();
				up.m_bIsFolder = true;
				up.m_strName = "..";
				up.m_nExtType = FmFileDefine.FT_UPFOLDER;
				up.m_strPath = folder;
				up.m_strFullPath = folder;
				list.add(up);
			}
			callback().sendCurrentFolder(this, FmFileUtil.makeFileItem(new File(folder)), chooser);
		}
		FileUtil.sortFileList(list, mType.getCurrentSortType());
		mFileList = list;
		return 0;
	}

	private void collectDocuments(File folder, ArrayList<FmFileItem> list) {
		// Unreadable folders are skipped silently, and dot-named files and folders are never
		// entered, whatever the hidden-file setting.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.getName().startsWith("."))
				continue;
			if (file.isDirectory()) {
				collectDocuments(file, list);
			} else {
				FmFileItem item = FmFileUtil.makeFileItem(file);
				if (item != null && FmFileUtil.isShownFileType(item.m_nExtType) && item.m_nExtType != FmFileDefine.FT_ZIP)
					list.add(item);
			}
		}
	}

	/**
	 * Lists the folder again and sends it to the list that shows this drive.
	 */
	public void refresh() {
		// The search drive does not relist; it sends 1026 and leaves the list to the search
		// listener.
		if (mType == EStorageType.Search) {
			callback().sendDriveMsg(this, 1026, null);
			return;
		}
		// A failed listing sends nothing, so the screen keeps its last list.
		if (requestFileList(null) != 0)
			return;
		if (mType.isFolderChooserType())
			callback().sendFolderList(this, mFileList);
		else
			callback().sendFileList(this, mFileList);
	}

	public void requestInitPath() {
		mCurrentPath = getRootPath();
	}

	/**
	 * The parent of the current folder, or null at the storage's root.
	 */
	public String getParentPath() {
		// Null for chooser types, storages without folders and at the root; e.g. a current path
		// R/Docs/Work gives R/Docs.
		if (mType.isFolderChooserType() || !mType.isHasFolderStorage() || mCurrentPath.equals(getRootPath()))
			return null;
		return new File(mCurrentPath).getParent();
	}

	/**
	 * Enters a folder or, for "..", the parent of the folder it holds; opens a zip file in the zip
	 * drive, or opens a document.
	 */
	public int requestExcute(Activity activity, FmFileItem item) {
		if (mType == EStorageType.Search)
			return returnSearchResult(activity, item);
		if (mType == EStorageType.Zip)
			return zip() == null ? 1 : zip().onSelect(item);
		if (item.isUpFolder()) {
			// The ".." item's path is the folder being left, so it becomes current before its
			// parent is listed. If the parent cannot be listed, mCurrentPath stays on that folder.
			mCurrentPath = item.getAbsolutePath();
			String parent = new File(mCurrentPath).getParent();
			return enter(parent);
		}
		if (!new File(item.getAbsolutePath()).exists())
			return 10;
		if (item.isFolder())
			return enter(item.getAbsolutePath());
		if (item.m_nExtType == FmFileDefine.FT_ZIP) {
			// The operator reports to the Zip drive held by the helper, whose onEvent then sends
			// the entries; this call returns whatever excuteZipPreview returns.
			FmFileOperator operator = FmFileDomain.instance().createOperator(activity, FmOperationMode.Zip);
			operator.setEventListener(mHelper.getDrive(EStorageType.Zip));
			return operator.excuteZipPreview(item.getAbsolutePath());
		}
		return new FmFileExecutor.Builder(activity, item.getAbsolutePath(), item.m_nExtType)
				.setRealPath(item.getPath()).create().excute();
	}

	private int enter(String path) {
		int result = requestFileList(path);
		if (result == 0) {
			if (mType.isFolderChooserType())
				callback().sendFolderList(this, mFileList);
			else
				callback().sendFileList(this, mFileList);
		}
		return result;
	}

	/**
	 * The zip operator's results: 1 the entries are listed, 2097184 extracted, 2097185 failed.
	 */
	@Override
	public void onEvent(FmOperationMode mode, int cmd, int result, Object data) {
		// Every cmd, handled here or not, is also passed on to the helper's event listener at the
		// end.
		if (cmd == 1) {
			mFileList = new ArrayList<>(zip().getFileList());
			FileUtil.sortFileList(mFileList, mType.getCurrentSortType());
			callback().sendDriveMsg(this, 1013, null);
			callback().sendFileList(this, mFileList);
		} else if (cmd == 2097184) {
			MTPSyncManager.updateFolderCreated(((FmZipManager.ZipExtractInfo) data).mDestPath);
			callback().sendDriveMsg(this, 1013, null);
		} else if (cmd == 2097185 || cmd == 2097175) {
			callback().sendDriveMsg(this, -1, 1);
		}
		mHelper.getEventListener().onEvent(mode, cmd, result, data);
	}

	public int requestZipExtract(EStorageType targetType, String destPath) {
		FmFileOperator operator = zip();
		if (operator == null)
			return 1;
		// The operator's 18 maps to 3, a result that follows as a message; any other value becomes
		// 1.
		return operator.excuteZipExtract(destPath) == 18 ? 3 : 1;
	}

	/**
	 * Leaves the zip file: its operator and entries are dropped.
	 */
	public void release() {
		if (mType == EStorageType.Zip)
			FmFileDomain.instance().releaseOperator(FmOperationMode.Zip);
	}

	protected static boolean isBadName(String name) {
		// True for blank names, names containing any of \ / : * ? " < > | and names starting with
		// a dot; e.g. "a:b" and ".x" are bad, "a b" is fine.
		return name.trim().isEmpty() || name.matches(".*[\\\\/:*?\"<>|].*") || name.startsWith(".");
	}

	public int requestCreateFolder(String path, String name) {
		if (isBadName(name))
			return 26;
		File folder = new File(path, name);
		if (folder.exists())
			return 9;
		if (!folder.mkdir())
			return 1;
		MTPSyncManager.updateFolderCreated(folder.getAbsolutePath());
		if (mType.isFolderChooserType())
			callback().onChooserFolderCreated(name);
		refresh();
		return 0;
	}

	/**
	 * A new name without the extension; the file keeps its extension.
	 */
	public int requestFileRename(FmFileItem item, String name) {
		if (isBadName(name))
			return 26;
		File src = new File(item.getAbsolutePath());
		if (!src.exists())
			return 10;
		// Folders and files without an extension take the name as given; e.g. report.docx renamed
		// to "plan" becomes plan.docx in the same folder.
		File dst = new File(src.getParent(), item.isFolder() || item.m_strExt.isEmpty() ? name : name + "." + item.m_strExt);
		if (dst.exists())
			return 9;
		if (!src.renameTo(dst))
			return 1;
		if (item.isFolder())
			MTPSyncManager.updateFolderRenamed(src.getAbsolutePath(), dst.getAbsolutePath());
		else
			MTPSyncManager.updateItemRenamed(src.getAbsolutePath(), dst.getAbsolutePath());
		new PoFavoriteDBManager(mContext).updatePath(item, dst.getAbsolutePath());
		refresh();
		return 0;
	}

	/**
	 * Deletes the files; in Recent, takes them off the list and leaves the files.
	 */
	public int requestFileRemove(ArrayList<FmFileItem> files) {
		if (mType == EStorageType.Recent) {
			new PoFavoriteDBManager(mContext).deleteRecentItems(files);
			refresh();
			return 0;
		}
		boolean ok = true;
		ArrayList<FmFileItem> deleted = new ArrayList<>();
		for (FmFileItem item : files) {
			// Deletion goes on past a failure. Only deleted items leave the database, and the
			// result is 1 if any item failed.
			if (delete(new File(item.getAbsolutePath())))
				deleted.add(item);
			else
				ok = false;
			MTPSyncManager.updateItemDeleted(item.getAbsolutePath());
		}
		new PoFavoriteDBManager(mContext).deleteItems(deleted);
		refresh();
		return ok ? 0 : 1;
	}

	/**
	 * Depth first: children go before the folder, since a folder must be empty to delete. A
	 * child's failure shows only as the folder's own delete failing.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		return file.delete();
	}

	/**
	 * Stars an unstarred item and unstars a starred one.
	 */
	public int requestSetFavorite(FmFileItem item) {
		PoFavoriteDBManager db = new PoFavoriteDBManager(mContext);
		// A starredTime above zero marks a starred item, and the item itself is changed so the
		// caller's row follows.
		if (item.starredTime > 0) {
			db.deleteItem(item);
			item.starredTime = 0;
		} else {
			item.starredTime = System.currentTimeMillis();
			// A failed insert puts zero back, so the item stays unstarred and 1 is returned.
			if (!db.insertItem(null, item)) {
				item.starredTime = 0;
				return 1;
			}
		}
		return 0;
	}

	public int requestDownload(ArrayList<FmFileItem> files, String path) {
		return 8;
	}

	public void requestCancelAction() {
		mCancel = true;
		// Copies and moves see the flag at the next file or 64 KiB chunk; the zip operator is also
		// told directly.
		if (mType == EStorageType.Zip && zip() != null)
			zip().cancelAction();
	}

	private int checkSources(ArrayList<FmFileItem> files, String destPath) {
		for (FmFileItem item : files) {
			if (!new File(item.getAbsolutePath()).exists())
				return 10;
			// Gives 9 for a copy into the folder the item is already in, into itself or into one
			// of its own subfolders. E.g. R/A into R/A/B gives 9, since R/A/B starts with R/A/. A
			// missing source gives 10 first.
			if (new File(item.getAbsolutePath()).getParent().equals(destPath)
					|| FmFileUtil.getRidOfLastPathSeperator(destPath).startsWith(item.getAbsolutePath() + "/")
					|| destPath.equals(item.getAbsolutePath()))
				return 9;
		}
		return 0;
	}

	/**
	 * A free name in the folder: the name itself, else name(1), name(2), ... before the extension.
	 */
	private static File freeTarget(File folder, FmFileItem item) {
		File target = new File(folder, item.getFullFileName());
		String ext = item.isFolder() || item.m_strExt.isEmpty() ? "" : "." + item.m_strExt;
		// E.g. with a.txt and a(1).txt present the target is a(2).txt; folders get no extension,
		// so folder X becomes X(1).
		for (int i = 1; target.exists(); i++)
			target = new File(folder, item.m_strName + "(" + i + ")" + ext);
		return target;
	}

	/**
	 * Copies in the background; each item sends 1023, the end 1024, a failure 1027.
	 */
	public int requestCopyFile(EStorageType targetType, ArrayList<FmFileItem> files, String destPath) {
		int check = checkSources(files, destPath);
		if (check != 0)
			return check;
		final ArrayList<FmFileItem> sources = new ArrayList<>(files);
		mCancel = false;
		FmFileOperatorStatus.setAsyncOperation(UiEnum.EUnitCommand.eUC_FileCopy, sources.size());
		WORKER.execute(() -> {
			long done = 0;
			for (int i = 0; i < sources.size(); i++) {
				FmFileItem item = sources.get(i);
				File target = freeTarget(new File(destPath), item);
				try {
					// done sums the bytes copied over all items and goes to the progress status
					// with the item count.
					done += copy(new File(item.getAbsolutePath()), target);
				} catch (IOException e) {
					// On failure the partly written target is deleted and the copy stops, while
					// earlier items stay copied. The data is 0 when the copy was cancelled, else
					// null.
					delete(target);
					post(1027, mCancel ? 0 : null);
					return;
				}
				MTPSyncManager.updateItemCopied(item.getAbsolutePath(), target.getAbsolutePath());
				FmFileOperatorStatus.setProgress(item, i + 1, done);
				post(1023, item);
			}
			post(1024, destPath);
		});
		return 32;
	}

	private long copy(File src, File dst) throws IOException {
		if (mCancel)
			throw new IOException("cancelled");
		if (src.isDirectory()) {
			// mkdirs fails if the folder already exists; freeTarget picks a name that does not
			// exist at the top level.
			if (!dst.mkdirs())
				throw new IOException("mkdir " + dst);
			long size = 0;
			File[] children = src.listFiles();
			if (children != null)
				for (File child : children)
					size += copy(child, new File(dst, child.getName()));
			return size;
		}
		long size = 0;
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buffer = new byte[65536];
			int n;
			// Reads to end of stream in 64 KiB chunks, counting the bytes written and checking the
			// cancel flag before each write.
			while ((n = in.read(buffer)) > 0) {
				if (mCancel)
					throw new IOException("cancelled");
				out.write(buffer, 0, n);
				size += n;
			}
		}
		return size;
	}

	/**
	 * Moves in the background: a rename, else a copy and delete. The end sends 1025, a failure
	 * 1028.
	 */
	public int requestMoveFile(ArrayList<FmFileItem> files, String destPath) {
		int check = checkSources(files, destPath);
		if (check != 0)
			return check;
		final ArrayList<FmFileItem> sources = new ArrayList<>(files);
		mCancel = false;
		WORKER.execute(() -> {
			PoFavoriteDBManager db = new PoFavoriteDBManager(mContext);
			for (FmFileItem item : sources) {
				File src = new File(item.getAbsolutePath());
				File target = freeTarget(new File(destPath), item);
				// When a rename fails, as it does between volumes, the item is copied and then the
				// source is deleted.
				if (!src.renameTo(target)) {
					try {
						copy(src, target);
					} catch (IOException e) {
						delete(target);
						// Data -4 means the source no longer exists after the failure, else null;
						// items moved earlier stay moved.
						post(1028, src.exists() ? null : -4);
						return;
					}
					delete(src);
				}
				MTPSyncManager.updateItemMoved(src.getAbsolutePath(), target.getAbsolutePath());
				// Each moved item's favourite entry takes its new path, on the worker thread.
				db.updatePath(item, target.getAbsolutePath());
			}
			post(1025, destPath);
		});
		return 33;
	}

	private void post(int msg, Object data) {
		mHandler.post(() -> {
			callback().sendDriveMsg(this, msg, data);
			// Every message except the per-item 1023 also relists the drive on the main thread, so
			// a copy refreshes once at its end.
			if (msg != 1023)
				refresh();
		});
	}

	/**
	 * Counts the folders, files and bytes of an item in the background and sends them.
	 */
	public void requestFileProperty(FmFileItem item) {
		WORKER.execute(() -> {
			// count holds folders, files and bytes. The item itself is not counted as a folder, so
			// a folder with two files and one subfolder gives 1 and 2. A file item gives 0, 1 and
			// its length.
			long[] count = new long[3];
			measure(new File(item.getAbsolutePath()), count, true);
			mHandler.post(() -> callback().sendFileProperty((int) count[0], (int) count[1], count[2], true));
		});
	}

	private static void measure(File file, long[] count, boolean top) {
		if (file.isDirectory()) {
			if (!top)
				count[0]++;
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					measure(child, count, false);
		} else {
			count[1]++;
			count[2] += file.length();
		}
	}

	private FileSearchMgr.SearchRequestData mSearchRequest;

	private final FileSearchMgr.IFileSearchListener mSearchListener = new FileSearchMgr.IFileSearchListener() {
		@Override
		public void onSearchCompleted(FileSearchMgr.SearchResultData result, boolean isFinish) {
			onSearchCompleted(result);
		}

		@Override
		public void onSearchCompleted(FileSearchMgr.SearchResultData result) {
			// a result of a keyword typed over since is dropped
			if (result.mRequest == mSearchRequest)
				onSearchRefreshed(result);
		}

		@Override
		public void onSearchRefreshed(FileSearchMgr.SearchResultData result) {
			mFileList = result.mFileList;
			callback().sendFileList(PODrive.this, mFileList);
		}
	};

	/**
	 * The search drive takes the file-name search's results.
	 */
	public void onResumed() {
		FileSearchMgr.getInstance(mContext).setFileSearchListener(mSearchListener);
	}

	/**
	 * Searches the names of the storage's files for the keyword; the list follows (3). The same
	 * keyword again refreshes the last search.
	 */
	public int requestSearch(String keyword) {
		FileSearchMgr manager = FileSearchMgr.getInstance(mContext);
		// The same keyword refreshes the kept request. A new keyword makes a new request, so
		// results for the old one fail the check in the listener.
		if (mSearchRequest != null && mSearchRequest.mKeyword.equals(keyword)) {
			manager.refresh(mSearchRequest);
		} else {
			mSearchRequest = new FileSearchMgr.SearchRequestData();
			mSearchRequest.mKeyword = keyword;
			manager.search(mSearchRequest);
		}
		return 3;
	}

	/**
	 * A tapped folder or zip goes back to the screen that started the search (1008); a document
	 * opens from the search screen for request 7000, whose result shows the interstitial ad. A
	 * result that is gone gives 1006.
	 */
	private int returnSearchResult(Activity activity, FmFileItem item) {
		if (!new File(item.getAbsolutePath()).exists())
			callback().sendDriveMsg(this, 1006, null);
		else if (item.isFolder() || item.m_nExtType == FmFileDefine.FT_ZIP)
			callback().sendDriveMsg(this, 1008, item);
		else
			return new FmFileExecutor.Builder(activity, item.getAbsolutePath(), item.m_nExtType)
					.setRealPath(item.getPath()).setRequestCode(7000).create().excute();
		return 0;
	}
}
