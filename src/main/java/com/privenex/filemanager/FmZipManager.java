/*
 * Keeps one shared instance holding the archive's path, the entry being opened, the extraction
 * target, the charset index for entry names and the tree that was read. unzipEntry must run before
 * the tree is browsed. unzipSelectFile copies one entry into a temp folder for opening, and unzip
 * writes out the whole archive; both reopen the file with the same charset. Listener calls are
 * posted to the main looper, so the work itself may run on a worker thread. Events are 1 for
 * ready, 0 for failed and 7 for cancelled; returns are 1 for extracted, 2 for a finished
 * whole-archive run and 3 for failed.
 */
package com.privenex.filemanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a zip archive into a tree and extracts entries, reporting to an IZipEventListener on the
 * main thread. Archive paths start at "/". Encrypted archives are not read (java.util.zip has no
 * decryption), so the password calls fail.
 */
public class FmZipManager {

	public interface IZipEventListener {
		void onZipEvent(int event, String path);

		void onZipExtracted(ZipExtractInfo info);
	}

	public static class ZipExtractInfo {
		public final String mDestPath;
		public final int mCount;

		ZipExtractInfo(String destPath, int count) {
			mDestPath = destPath;
			mCount = count;
		}
	}

	/**
	 * mEncoding indexes this array to pick the charset used to decode entry names, so it must stay
	 * between 0 and 3.
	 */
	private static final String[] ENCODINGS = {"UTF-8", "EUC-KR", "GBK", "Shift_JIS"};
	private static FmZipManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mZipPath;
	private String mSelectPath;
	private String mDestPath;
	private int mEncoding;
	private FmZipTreeEntry mRoot;
	/**
	 * Volatile so that a Cancel call from another thread is seen by the running unzip loop.
	 */
	private volatile boolean mCancel;

	public static synchronized FmZipManager instance() {
		if (sInstance == null)
			sInstance = new FmZipManager();
		return sInstance;
	}

	public void Cancel() {
		mCancel = true;
	}

	public void release() {
		mRoot = null;
		mZipPath = null;
		// Dropping the instance makes the next instance() call start afresh, with the encoding
		// back at index 0.
		sInstance = null;
	}

	public String getCurrentZipFilePath() {
		return mZipPath;
	}

	public String getCurrentSelectFilePath() {
		return mSelectPath;
	}

	public String getZipDestPath() {
		return mDestPath;
	}

	public String getZipAbsolutePath(String entry) {
		// An entry "/docs/a.txt" maps to "<temp>/zip/docs/a.txt".
		return new File(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH + "/zip", entry).getAbsolutePath();
	}

	public FmZipTreeEntry getZipRootEntry() {
		return mRoot;
	}

	public int getExtractEncodingtype() {
		return mEncoding;
	}

	public void setExtractEncodingtype(int encoding) {
		mEncoding = encoding;
	}

	private ZipFile open(String zipPath) throws IOException {
		return new ZipFile(new File(zipPath), Charset.forName(ENCODINGS[mEncoding]));
	}

	/**
	 * Reads the entries of the archive; event 1 when the tree is ready, 0 when it can't be read.
	 */
	public void unzipEntry(String zipPath, IZipEventListener listener) {
		mZipPath = zipPath;
		mSelectPath = null;
		FmFileItem rootItem = new FmFileItem();
		rootItem.m_bIsFolder = true;
		rootItem.m_strFullPath = "/";
		FmZipTreeEntry root = new FmZipTreeEntry(rootItem);
		try (ZipFile zip = open(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// For "docs/a/b.txt" the parts are docs, a and b.txt, and the first two become
				// folders through folder(), which makes them when missing, so archives without
				// directory entries still get their folders. A directory entry "docs/" splits to
				// just "docs", and all of its parts are folders.
				String[] parts = entry.getName().split("/");
				FmZipTreeEntry parent = root;
				int folders = entry.isDirectory() ? parts.length : parts.length - 1;
				for (int i = 0; i < folders; i++) {
					// Empty parts, which come from a leading or doubled slash, are skipped.
					if (!parts[i].isEmpty())
						parent = parent.folder(parts[i]);
				}
				if (!entry.isDirectory()) {
					FmFileItem item = new FmFileItem();
					item.setName(parts[parts.length - 1], null);
					item.mStorageType = FmStorageType.ZIP;
					item.m_strPath = parent.getItem().getAbsolutePath();
					// Tree paths start at "/", and unzipSelectFile strips that slash again to find
					// the entry.
					item.m_strFullPath = "/" + entry.getName();
					item.m_nSize = entry.getSize();
					item.m_nUpdateTime = entry.getTime();
					parent.add(new FmZipTreeEntry(item));
				}
			}
			// The tree is published only once it is fully read, so a failure leaves mRoot null
			// rather than a partial tree.
			mRoot = root;
			post(listener, 1, zipPath);
		} catch (IOException | IllegalArgumentException e) {
			mRoot = null;
			post(listener, 0, zipPath);
		}
	}

	public void refreshZipEntry(IZipEventListener listener) {
		if (mZipPath != null)
			unzipEntry(mZipPath, listener);
	}

	/**
	 * Extracts one entry for opening; 1 when extracted, 3 when it can't be.
	 */
	public int unzipSelectFile(String zipPath, String entry, String password, IZipEventListener listener) {
		mSelectPath = entry;
		try (ZipFile zip = open(zipPath)) {
			ZipEntry zipEntry = zip.getEntry(entry.substring(1));
			if (zipEntry == null)
				return 3;
			File target = new File(getZipAbsolutePath(entry));
			// The separator is appended so that a sibling folder such as "zip2" can't pass the
			// prefix test. An entry whose name resolves outside the temp folder, such as one
			// containing "..", gives 3.
			String tempRoot = new File(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH + "/zip").getCanonicalPath() + File.separator;
			if (!target.getCanonicalPath().startsWith(tempRoot))
				return 3;
			target.getParentFile().mkdirs();
			copy(zip.getInputStream(zipEntry), target);
			return 1;
		} catch (IOException e) {
			return 3;
		}
	}

	public int unzipEncryptionSelectFile(String zipPath, String entry, String password, IZipEventListener listener, String pw) {
		return 3;
	}

	public int unzipEncryption(String zipPath, String destPath, IZipEventListener listener, String pw) {
		return 3;
	}

	/**
	 * Extracts the whole archive into destPath; returns 2 and reports onZipExtracted, or event 7
	 * when cancelled and 0 on a failure. 3 when the archive can't be opened.
	 */
	public int unzip(String zipPath, String destPath, IZipEventListener listener) {
		mDestPath = destPath;
		// Reset first so that a Cancel from an earlier run doesn't stop this one.
		mCancel = false;
		int count = 0;
		boolean opened = false;
		try (ZipFile zip = open(zipPath)) {
			opened = true;
			String root = new File(destPath).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				if (mCancel) {
					post(listener, 7, destPath);
					// Files already written stay in place; a cancelled run still returns 2, with
					// event 7.
					return 2;
				}
				ZipEntry entry = entries.nextElement();
				File target = new File(destPath, entry.getName());
				// Entries that resolve outside destPath are skipped and not counted.
				if (!target.getCanonicalPath().startsWith(root))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					copy(zip.getInputStream(entry), target);
					count++;
				}
			}
		} catch (IOException e) {
			// opened separates an archive that couldn't be opened (return 3, no event) from a
			// failure during extraction (event 0, return 2).
			if (!opened)
				return 3;
			post(listener, 0, destPath);
			return 2;
		}
		ZipExtractInfo info = new ZipExtractInfo(destPath, count);
		// count holds files only; directory entries aren't counted.
		mHandler.post(() -> listener.onZipExtracted(info));
		return 2;
	}

	private void post(IZipEventListener listener, int event, String path) {
		mHandler.post(() -> listener.onZipEvent(event, path));
	}

	private static void copy(InputStream in, File target) throws IOException {
		try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			// read gives -1 at the end, and both streams, including the entry stream passed in,
			// are closed on return.
			while ((n = input.read(buffer)) > 0)
				out.write(buffer, 0, n);
		}
	}
}
