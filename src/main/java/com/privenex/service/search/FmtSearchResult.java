/*
 * Shows file search results in a fragment. Typing in a SearchView switches to a progress view,
 * stores the keyword and passes it to OnSearchSummitListener. Results come back through
 * updateData, which copies favorite star times onto the items, rebuilds the adapter rows and
 * switches between the list, empty and progress views. onActivityCreated binds to the host
 * activity's UIControllerChannel, builds the adapter and shows the initial search prompt, so
 * onCreateView must already have found the views. Row taps and swipe-menu actions are passed to
 * the FileUiListener along with the row position.
 */
package com.privenex.service.search;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.service.search.db.PoLinkSearchManager;
import com.privenex.service.adapter.FileListRecyclerAdapter;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileSearchData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.util.DeviceUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FmtSearchResult extends FmtPOCloudBase implements SearchView.OnQueryTextListener, FileListRecyclerAdapter.OnFileItemEventListener {

    public static final String TAG = "FmtSearchResult";

    private Activity mParent;
    /**
     * Latest unfiltered result set from updateData; refreshFileAdapter rebuilds the adapter rows
     * from it.
     */
    private ArrayList<FmFileItem> mFileList = new ArrayList<>();
    /**
     * Number of items that passed checkFilteringFile in the last rebuild, not counting the footer
     * row.
     */
    private int mResultCount = 0;
    private int mCategoryWidth = 0;
    /**
     * Current search keyword, given to each FileSearchData row and returned by getPrevKeyword.
     */
    private String mPrevKeyword = "";
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    private FileListRecyclerAdapter mFileAdapter;

    protected RelativeLayout mRlEmpty;
    protected RelativeLayout mRlSearching;

    protected TextView mTvEmpty;
    protected ImageView mIvEmpty;
    protected RecyclerView mListView;

    protected RelativeLayout mRlSearchTopContainer;
    protected TextView mTvSearchResult;
    protected RelativeLayout mRlCategoryContainer;
    protected Spinner mCategory;

    FileUiListener mListener;

    /**
     * Captures the host activity and the starting orientation, which onConfigurationChanged
     * compares against.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = getActivity();
        mOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onActivityCreated(Bundle argSavedInstantceState) {
        super.onActivityCreated(argSavedInstantceState);
        // The host activity must implement UIControllerChannel, and the returned controller must
        // also be a UIHomeControllerChannel for the cast in initRecyclerView.
        mUIController = onFragmentBinded(TAG, this);
        initRecyclerView();
        // Passing true shows the guest prompt instead of a no-results message, since no search has
        // run yet.
        updateList(true);
    }

    /**
     * Unbinds from the same host controller that onActivityCreated bound to, using the same tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onFragmentUnbinded(TAG, this);
    }

    /**
     * Receives each new query text from onQueryTextChange, empty text included.
     */
    public interface OnSearchSummitListener {
        void OnSearchSummit(String query);
    }

    private OnSearchSummitListener mOnSearchSummitListener;

    public void setOnSearchSummitListener(OnSearchSummitListener onSearchSummitListener) {
        mOnSearchSummitListener = onSearchSummitListener;
    }

    public void setFileUiListenerListener(FileUiListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_search_result, container, false);

        mRlEmpty = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        mRlSearching = (RelativeLayout) view.findViewById(R.id.rlProgress);

        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        mIvEmpty = (ImageView) view.findViewById(R.id.ivEmpty);

        mListView = (RecyclerView) view.findViewById(R.id.lvSearch);

        mRlSearchTopContainer = (RelativeLayout) view.findViewById(R.id.rlSearchTopContainer);
        mTvSearchResult = (TextView) view.findViewById(R.id.tvSearchResult);
        mRlCategoryContainer = (RelativeLayout) view.findViewById(R.id.rlCategoryContainer);
        mCategory = (Spinner) view.findViewById(R.id.spCategory);

        // The category spinner row stays hidden; resetSearchData only resets its selection and
        // onConfigurationChanged only sets its width.
        mRlCategoryContainer.setVisibility(View.GONE);

        // Animates the showing and hiding of the result-count bar when
        // DeviceUtil.checkEnableVersion accepts JELLY_BEAN.
        if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            mRlSearchTopContainer.setLayoutTransition(new LayoutTransition());
        }

        return view;
    }

    private void initRecyclerView() {
        // The storage type comes from the controller bound in onActivityCreated, so this must run
        // after onFragmentBinded.
        mFileAdapter = new FileListRecyclerAdapter(getContext(), ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType());
        mFileAdapter.setOnFileItemEventListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Swipe mode Single lets only one row's swipe menu be open at a time.
        mFileAdapter.setIsSwipeEnable(true);
        mFileAdapter.setMode(Attributes.Mode.Single);

        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mFileAdapter);
    }

    @Override
    protected UIControllerChannel onFragmentBinded(String argLogFlag, FmtPOCloudBase argFragmentInf) {
        return ((UIControllerChannel) mActivity).onFragmentBinded(argLogFlag, argFragmentInf);
    }

    @Override
    protected void onFragmentUnbinded(String argLogFlag, FmtPOCloudBase argFragmentInf) {
        ((UIControllerChannel) mActivity).onFragmentUnbinded(argLogFlag, argFragmentInf);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets outside portrait, the spinner width is set to mCategoryWidth after each
        // configuration change.
        if (DeviceUtil.isTablet(mParent)) {
            if (!DeviceUtil.isPortrait(mParent)) {
                ViewGroup.LayoutParams lp = mCategory.getLayoutParams();
                lp.width = mCategoryWidth;
                mCategory.setLayoutParams(lp);
            }
        }

        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
        }
    }

    /**
     * Zeroes the count, stores the query, resets the category to its first entry and empties the
     * stored results before notifying the adapter.
     */
    private void resetSearchData(String query) {
        mResultCount = 0;
        mPrevKeyword = query;
        mCategory.setSelection(0);
        mFileList.clear();
        mFileAdapter.notifyDataSetChanged();
    }

    /**
     * Hides everything except the progress view, including the count bar, until results arrive.
     */
    public void showProgress() {
        mRlSearching.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.GONE);
        mRlSearchTopContainer.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * The top bar is hidden first and shown again only when the adapter has rows, so an empty
     * result shows the empty view without a count bar.
     */
    public void hideProgress() {
        mRlSearching.setVisibility(View.GONE);
        mRlSearchTopContainer.setVisibility(View.GONE);
        if (hasAdapterItem()) {
            mRlSearchTopContainer.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mRlEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Neither this nor showList touches the count bar; updateResultCount and hideProgress manage
     * it.
     */
    private void showNoItem() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mRlSearching.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    private void showList() {
        mListView.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.GONE);
        mRlSearching.setVisibility(View.GONE);
    }

    /**
     * The adapter count includes the footer row, so this is true whenever at least one result
     * passed filtering.
     */
    private boolean hasAdapterItem() {
        return mFileAdapter != null && mFileAdapter.getItemCount()  > 0;
    }

    private void updateResultCount() {
        mRlSearchTopContainer.setVisibility(View.VISIBLE);
        // Formats with the default locale's grouping; for example, 1234 becomes 1,234 in an
        // English locale.
        String count = NumberFormat.getNumberInstance(Locale.getDefault()).format(mResultCount);
        mTvSearchResult.setText(getString(R.string.search_result_total, count));
    }

    /**
     * Builds the adapter rows. Items rejected by checkFilteringFile are skipped and not counted,
     * and one footer is added only when a row exists. For example, five files with two filtered
     * out give mResultCount 3 and four rows.
     */
    private ArrayList<IFileListRecyclerData> generateRecyclerListData(ArrayList<FmFileItem> fileList) {
        ArrayList<IFileListRecyclerData> results = new ArrayList<>();

        mResultCount = 0;
        for (FmFileItem item : fileList) {
            if (!checkFilteringFile(item)) {
                continue;
            }

            FileSearchData file = new FileSearchData(item, mPrevKeyword);
            results.add(file);
            mResultCount ++;
        }

        if (results.size() > 0) {
            results.add(new FileFooterData());
        }

        return results;
    }

    public void updateData(ArrayList<FmFileItem> fileList) {
        //update data
        mFileList.clear();
        mFileList.addAll(fileList);

        // update favorite
        PoFavoriteDBManager dbManager = new PoFavoriteDBManager(mActivity);
        // Favorites are keyed by service type, account id and absolute path joined with no
        // separator. A match copies starredTime onto the shared item object, so the rows built
        // from fileList see it too.
        HashMap<String, FmFileItem> favoriteList = dbManager.loadMapItems();
        for (FmFileItem item : mFileList) {
            if (favoriteList != null) {
                String key = item.serviceType + item.m_strAccountId + item.getAbsolutePath();
                if (favoriteList.containsKey(key)) {
                    item.starredTime = favoriteList.get(key).starredTime;
                }
            }
        }

        // If any swipe menu is open, the rows are closed first and the rebuild waits 400 ms on the
        // main thread. The callback returns early when the fragment is detached and getContext()
        // is null.
        if(mFileAdapter.getOpenLayouts().size() > 0){
            mFileAdapter.closeAllItems();

            Observable.timer(400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(val -> {
                        if (getContext() == null) return;
                        mFileAdapter.updateFileList(generateRecyclerListData(fileList));
                        mFileAdapter.notifyDataSetChanged();
                        updateResultCount();
                        updateList(false);
                    });
        }else{
            mFileAdapter.updateFileList(generateRecyclerListData(fileList));
            mFileAdapter.notifyDataSetChanged();
        }
        // These run at once in both paths; in the delayed path they still see the old adapter rows
        // until the timer callback runs them again.
        updateResultCount();
        updateList(false);
    }


    /**
     * True shows the search prompt text and icon with the count bar hidden. False with an empty
     * adapter shows the no-results text and docs icon. Otherwise the list is shown.
     */
    private void updateList(boolean argResetCheck) {
        if (argResetCheck || !hasAdapterItem()) {
            // Empty result text
            mTvEmpty.setText(getActivity().getString(R.string.searchEmpty));
            mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.vi_ico_empty_docs));

            if (argResetCheck) {
                mRlSearchTopContainer.setVisibility(View.GONE);

                String emptyString = getString(R.string.search_guest);
                mTvEmpty.setText(emptyString);
                mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.vi_ico_empty_search));
            }

            showNoItem();
        } else {
            showList();
        }
    }

    /**
     * Rebuilds the rows from the stored mFileList without reloading favorites.
     */
    public void refreshFileAdapter() {
        mFileAdapter.updateFileList(generateRecyclerListData(mFileList));
        mFileAdapter.notifyDataSetChanged();
        updateResultCount();
        updateList(false);
    }

    public String getPrevKeyword() {
        return mPrevKeyword;
    }

    /**
     * The position is written into m_nListIndex before forwarding, so the listener receives the
     * adapter position with the item. Nothing happens while no FileUiListener is set.
     */
    @Override
    public void onFileItemClicked(int position) {
        if (mListener != null) {
            FmFileItem file = mFileAdapter.getFileItemAtIndex(position);
            file.m_nListIndex = position;
            mListener.onClickFileItem(file);
        }
    }

    /**
     * The share, info, delete and favorite actions follow the same pattern as a tap, differing
     * only in the EFileCommand passed.
     */
    @Override
    public void onFileShareMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem file = mFileAdapter.getFileItemAtIndex(position);
            file.m_nListIndex = position;
            mListener.onClickCmd(file, EFileCommand.SHARE);
        }

    }

    @Override
    public void onFileInfoMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem file = mFileAdapter.getFileItemAtIndex(position);
            file.m_nListIndex = position;
            mListener.onClickCmd(file, EFileCommand.INFO);
        }

    }

    @Override
    public void onFileDeleteMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem file = mFileAdapter.getFileItemAtIndex(position);
            file.m_nListIndex = position;
            mListener.onClickCmd(file, EFileCommand.DELETE);
        }

    }

    @Override
    public void onFileFavoriteMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem file = mFileAdapter.getFileItemAtIndex(position);
            file.m_nListIndex = position;
            mListener.onClickCmd(file, EFileCommand.SET_FAVORITE);
        }
    }

    /**
     * Redraws a single row by adapter position, which counts rows after filtering and is not an
     * index into mFileList.
     */
    public void updateListItemAtIndex(int index) {
        mFileAdapter.notifyItemChanged(index);
    }

    /**
     * Saves the submitted query through PoLinkSearchManager; returning false leaves SearchView's
     * default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        PoLinkSearchManager.getInstance().addSearchKey(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke shows the progress view before forwarding the text; a later updateData
        // or hideProgress call is what leaves it.
        showProgress();

        mPrevKeyword = newText; // to highlight at text view

        if (mOnSearchSummitListener != null) {
            mOnSearchSummitListener.OnSearchSummit(newText);
        }

        return false;
    }
}
