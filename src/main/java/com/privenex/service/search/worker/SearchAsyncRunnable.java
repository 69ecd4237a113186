package com.privenex.service.search.worker;

import android.os.Handler;
import android.os.Looper;

import com.privenex.service.search.FileSearchMgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A search that runs on a worker thread and reports its result on the main thread. run() returns
 * at once.
 */
public abstract class SearchAsyncRunnable implements Runnable {

	public interface ISearchResultListener {
		void onSearchCompleted(FileSearchMgr.SearchResultData result);
	}

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final ISearchResultListener mListener;

	protected SearchAsyncRunnable(ISearchResultListener listener) {
		mListener = listener;
	}

	/**
	 * Does the search on the worker thread.
	 */
	protected abstract FileSearchMgr.SearchResultData search();

	@Override
	public void run() {
		WORKER.execute(() -> {
			FileSearchMgr.SearchResultData result = search();
			mMainHandler.post(() -> mListener.onSearchCompleted(result));
		});
	}
}
