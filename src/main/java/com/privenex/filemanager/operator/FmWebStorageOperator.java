/*
 * Works on the current cloud account through WSCloudServer, reading the service name and account
 * id from FmWebStorageAccount's static fields at each call. Listing, folder creation and deletion
 * call the server on the caller's thread. Download, upload and update copy their item list and
 * account into a job on one single-thread executor shared by all instances, so transfers run one
 * at a time in submission order. The volatile mCancel flag is set by cancelAction or release and
 * cleared when a transfer starts. The progress callbacks return its inverse to WSCloudServer.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.polink.WSCloudServer;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The current cloud account's files (FmWebStorageAccount's current account). Listing and folder
 * jobs answer at once; transfers run in the background. Download events: 1017 progress (bytes),
 * 1012 one file done, 1013 cancelled, -32 failed. Upload and update report to the handler of
 * FmFileOperatorStatus: 18 progress (arg1 percent), 40 uploaded, 39 updated (the folder), 41 failed.
 */
public class FmWebStorageOperator extends FmFileOperator {
	public static final int EV_DOWNLOAD_PROGRESS = 1017;
	public static final int EV_DOWNLOAD_DONE = 1012;
	public static final int EV_CANCELLED = 1013;
	public static final int EV_DOWNLOAD_FAIL = -32;

	/**
	 * This executor is static: one thread is shared by every operator instance, so a second
	 * transfer waits until the first one finishes.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	/**
	 * This flag is written from the caller's side and read on the worker thread, which is why it
	 * is volatile.
	 */
	private volatile boolean mCancel;

	public FmWebStorageOperator(Context context) {
		super(context);
		mFileListData = new FmFileListData();
		mFileListData.mOperationMode = FmOperationMode.WebStorage;
		mFileListData.setCurrentPath("/");
	}

	private String service() {
		// m_nCurrentServiceType is used as an index into WSNameList, so it must be a registered
		// index.
		return WebStorageAPI.getInstance().WSNameList.get(FmWebStorageAccount.m_nCurrentServiceType);
	}

	private String account() {
		return FmWebStorageAccount.m_strCurrentID;
	}

	@Override
	protected FmStorageType getStorageFileType() {
		return FmStorageType.WEBSTORAGE;
	}

	/**
	 * Lists a cloud folder: 0, or 22 when it does not exist.
	 */
	@Override
	public int makeFileList(String path) {
		File[] files = WSCloudServer.list(m_oContext, service(), account(), path);
		// A null answer from the server also leaves the old list and current path unchanged.
		if (files == null)
			return 22;
		clearFileList();
		mFileListData.setCurrentPath(path);
		for (File file : files) {
			// Names ending in ".part" are left out of the list.
			if (file.getName().endsWith(".part"))
				continue;
			FmFileItem item = new FmFileItem();
			item.m_bIsFolder = file.isDirectory();
			item.setName(file.getName(), path);
			// Folders get size 0, whatever length() reports for them.
			item.m_nSize = item.m_bIsFolder ? 0 : file.length();
			item.m_nUpdateTime = file.lastModified();
			item.mStorageType = FmStorageType.WEBSTORAGE;
			item.serviceType = FmWebStorageAccount.m_nCurrentServiceType;
			item.m_strAccountId = account();
			// After setName has run, the full path also serves as the file id.
			item.m_strFileId = item.m_strFullPath;
			mFileListData.m_oFileAdapter.addList(item);
		}
		return 0;
	}

	@Override
	public int refresh() {
		return makeFileList(getCurrentPath());
	}

	@Override
	public int updateFileList() {
		return refresh();
	}

	@Override
	public void release() {
		mCancel = true;
	}

	@Override
	public int onSelect(FmFileItem item) {
		String path = mFileListData.getSubFolderPath(item);
		// Returns 20 when the item gives no sub-folder path. Otherwise it returns the listing's
		// own 0 or 22.
		return path == null ? 20 : makeFileList(path);
	}

	public int createFolder(String path, String name) {
		// The remote path is joined with File, so ("/Docs", "New") gives "/Docs/New". Returns 9
		// when the server call returns false.
		return WSCloudServer.makeFolder(m_oContext, service(), account(), new File(path, name).getPath()) ? 0 : 9;
	}

	public int delete(ArrayList<FmFileItem> items) {
		boolean ok = true;
		// &= still makes every delete call after one fails, so all items are tried. Any single
		// failure makes the result 1.
		for (FmFileItem item : items)
			ok &= WSCloudServer.delete(m_oContext, service(), account(), item.getAbsolutePath());
		return ok ? 0 : 1;
	}

	/**
	 * Where a cloud file's local copy is kept.
	 */
	public static String getLocalPath(FmFileItem item) {
		return PoLinkFileUtil.makeCloudTempPath(item.serviceType, item.getAbsolutePath());
	}

	/**
	 * Downloads the files to their local copies in the background.
	 */
	public void download(ArrayList<FmFileItem> items) {
		// The list is copied and the service and account are captured now, so the job keeps the
		// account that was current at call time even if the current account changes later.
		final ArrayList<FmFileItem> files = new ArrayList<>(items);
		final String service = service(), account = account();
		mCancel = false;
		FmFileOperatorStatus.setAsyncOperation(UiEnum.EUnitCommand.eUC_FileDownload, files.size());
		// files.get(0) requires at least one item.
		FmFileOperatorStatus.setProgress(files.get(0), 0, 0);
		WORKER.execute(() -> {
			for (int i = 0; i < files.size(); i++) {
				FmFileItem item = files.get(i);
				try {
					// A one-cell array lets the callback remember the last reported percent
					// between calls.
					int[] percent = {0};
					WSCloudServer.download(m_oContext, service, account, item.getAbsolutePath(), new File(getLocalPath(item)),
							(done, total) -> {
								if (changed(percent, done, total))
									sendOperationEvent(EV_DOWNLOAD_PROGRESS, 0, done);
								return !mCancel;
							});
				} catch (IOException e) {
					// Any IOException ends the whole job, and later items are not tried. The flag
					// decides whether the job reports cancelled (1013) or failed (-32).
					sendOperationEvent(mCancel ? EV_CANCELLED : EV_DOWNLOAD_FAIL, 0, item);
					return;
				}
				// The success count is i + 1 after item i, so it is 2 after the second file. The
				// bytes are the item's listed size.
				FmFileOperatorStatus.setProgress(item, i + 1, item.m_nSize);
				sendOperationEvent(EV_DOWNLOAD_DONE, 0, item);
			}
		});
	}

	public void upload(ArrayList<FmFileItem> items, String path) {
		transfer(items, path, false);
	}

	public void update(ArrayList<FmFileItem> items, String path) {
		transfer(items, path, true);
	}

	private void transfer(ArrayList<FmFileItem> items, String path, boolean update) {
		final Handler handler = FmFileOperatorStatus.getHandler();
		// With no network, 41 is sent at once and nothing is queued.
		if (!DeviceUtil.isNetworkEnable(m_oContext)) {
			handler.sendEmptyMessage(41);
			return;
		}
		final ArrayList<FmFileItem> files = new ArrayList<>(items);
		final String service = service(), account = account();
		mCancel = false;
		WORKER.execute(() -> {
			for (FmFileItem item : files) {
				int[] percent = {0};
				try {
					WSCloudServer.upload(m_oContext, service, account, new File(path, item.getFullFileName()).getPath(),
							new File(item.getAbsolutePath()), update, (done, total) -> {
								if (changed(percent, done, total))
									handler.sendMessage(handler.obtainMessage(18, percent[0], 0, item.getFullFileName()));
								return !mCancel;
							});
				} catch (IOException e) {
					handler.sendEmptyMessage(41);
					return;
				}
			}
			// These messages are reached only when every item succeeded: 39 carries the folder
			// path, and 40 carries no data.
			if (update)
				handler.sendMessage(handler.obtainMessage(39, path));
			else
				handler.sendEmptyMessage(40);
		});
	}

	/**
	 * Progress is reported once per percent.
	 */
	private static boolean changed(int[] percent, long done, long total) {
		// Computes an integer percent, with total kept at least 1 to avoid dividing by zero. With
		// total 2048, done 512 gives 25 and is reported if the last value was lower; done 530
		// still gives 25 and is skipped.
		int now = (int) (done * 100 / Math.max(total, 1));
		if (now == percent[0])
			return false;
		percent[0] = now;
		return true;
	}

	@Override
	public boolean cancelAction() {
		mCancel = true;
		// Returns true even when no transfer is running. A running transfer sees the flag at its
		// next progress callback.
		return true;
	}
}
