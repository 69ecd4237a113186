/*
 * Runs file-name searches and relays results to a single listener through a process-wide instance.
 * search and refresh each build a SearchFileNameRunnable and call its run method directly; the
 * runnable reports back through onSearchCompleted. A plain search replaces the stored result,
 * while a refresh keeps the stored result and swaps in only its file list. The context first given
 * to getInstance is kept in a static field and used by every later search and by getCategory.
 */
package com.privenex.service.search;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.service.search.worker.SearchAsyncRunnable;
import com.privenex.service.search.worker.SearchFileNameRunnable;

import java.util.ArrayList;

public class FileSearchMgr implements SearchAsyncRunnable.ISearchResultListener
{
    /**
     * getCategory maps this value to the file-name label, 1 to the contents label, and anything
     * else to null.
     */
    public static final int CATEGORY_FILENAME  = 0;

    public interface IFileSearchListener {
        void onSearchCompleted(SearchResultData oResultData, boolean isFinish);
        void onSearchCompleted(SearchResultData oResultData);
        void onSearchRefreshed(SearchResultData oResultData);
    }

    public static class SearchRequestData {

        public String   mKeyword        = "";
        public boolean  mRefresh        = false;
    }

    public static class SearchResultData {
        public SearchRequestData    mRequest    		   	= null;
        public int              	mCategory      		  	= 0;
        public int              	mTotalResultCount 	  	= 0;
        public String[]			 	mKeywords		  	  	= null;

        /**
         * Starts empty, so a result with no matches has an empty list rather than null.
         */
        public ArrayList<FmFileItem>	mFileList		  	= new ArrayList<FmFileItem>();

        public String getCategory()
        {
            String categoryString = null;
            switch (mCategory) {
                case CATEGORY_FILENAME :    categoryString = mContext.getString(R.string.searchTypeFilename);   /* 파일명 */           break;
                case 1 :                    categoryString = mContext.getString(R.string.searchTypeContents);   /* 파일내용 */         break;
                default :   break;
            }

            return categoryString;
        }
    }

    private IFileSearchListener    		m_oSearchResultListener;
    private SearchResultData        mSearchResultData = new SearchResultData();

    private static Context mContext;
    private static FileSearchMgr    mFileSearchMgr;

    private FileSearchMgr(Context context)
    {
        mContext = context;
    }

    public static FileSearchMgr getInstance(Context context)
    {
        // Only the first caller's context is stored; contexts passed on later calls are ignored.
        if( mFileSearchMgr == null )
            mFileSearchMgr = new FileSearchMgr( context);
        return mFileSearchMgr;
    }

    public void setFileSearchListener(IFileSearchListener listener) {
        m_oSearchResultListener = listener;
    }

    public void search(SearchRequestData request) {

        ArrayList<SearchAsyncRunnable> searchRunnables = new ArrayList<SearchAsyncRunnable>();

        SearchAsyncRunnable r = new SearchFileNameRunnable(mContext, this, request);
        searchRunnables.add(r);

        for (SearchAsyncRunnable runnable : searchRunnables) {
            // run is invoked directly on the calling thread, not handed to an executor.
            runnable.run();
        }
    }

    public void refresh(SearchRequestData request) {
        // Marks the caller's own request object, which onSearchCompleted reads to choose the
        // refresh branch.
        request.mRefresh = true;

        ArrayList<SearchAsyncRunnable> searchRunnables = new ArrayList<SearchAsyncRunnable>();

        SearchAsyncRunnable r = new SearchFileNameRunnable(mContext, this, request);
        searchRunnables.add(r);

        for (SearchAsyncRunnable runnable : searchRunnables) {
            runnable.run();
        }
    }

    @Override
    public void onSearchCompleted(SearchResultData result) {

        // Refresh keeps the stored request, category and keywords and replaces only the file list
        // with a copy, recounting it: a stored result of 10 files refreshed to 7 ends with 7 files
        // and a count of 7.
        if (result.mRequest.mRefresh) {

            SearchResultData data = this.mSearchResultData;

            ArrayList<FmFileItem> fileList = new ArrayList<FmFileItem>();
            if ( data == null )
                return;
            fileList.addAll(result.mFileList);
            data.mFileList = fileList;
            data.mTotalResultCount = fileList.size();
            this.mSearchResultData = data;

            if ( m_oSearchResultListener != null )
                m_oSearchResultListener.onSearchRefreshed(mSearchResultData);

        } else {

            // A new search replaces the stored result object itself and reports it with isFinish
            // false.
            this.mSearchResultData = result;

            if ( m_oSearchResultListener != null )
                m_oSearchResultListener.onSearchCompleted(mSearchResultData, false);
        }
    }
}
