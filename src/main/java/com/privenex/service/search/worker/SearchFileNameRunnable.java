package com.privenex.service.search.worker;

import android.content.Context;
import android.os.Environment;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.service.search.FileSearchMgr;

import java.io.File;
import java.util.Locale;

/**
 * Finds the files and folders of the device's storage whose names contain the keyword, ignoring case.
 */
public class SearchFileNameRunnable extends SearchAsyncRunnable {
	private final FileSearchMgr.SearchRequestData mRequest;

	public SearchFileNameRunnable(Context context, ISearchResultListener listener, FileSearchMgr.SearchRequestData request) {
		super(listener);
		mRequest = request;
	}

	@Override
	protected FileSearchMgr.SearchResultData search() {
		FileSearchMgr.SearchResultData result = new FileSearchMgr.SearchResultData();
		result.mRequest = mRequest;
		result.mCategory = FileSearchMgr.CATEGORY_FILENAME;
		result.mKeywords = new String[]{mRequest.mKeyword};
		if (!mRequest.mKeyword.isEmpty())
			collect(Environment.getExternalStorageDirectory(), mRequest.mKeyword.toLowerCase(Locale.ROOT), result);
		result.mTotalResultCount = result.mFileList.size();
		return result;
	}

	private void collect(File folder, String keyword, FileSearchMgr.SearchResultData result) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.getName().startsWith("."))
				continue;
			if (file.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
				FmFileItem item = FmFileUtil.makeFileItem(file);
				if (item != null && (item.isFolder() || FmFileUtil.isShownFileType(item.m_nExtType)))
					result.mFileList.add(item);
			}
			if (file.isDirectory())
				collect(file, keyword, result);
		}
	}
}
