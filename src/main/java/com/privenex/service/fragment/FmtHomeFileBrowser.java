/*
 * Shows a storage's file list in a swipe-to-refresh RecyclerView, switching among loading, empty,
 * favorites-guide and list panels. Lists arrive through updateFileList, which merges starred times
 * from the favorites database, builds rows of section headers, files, an optional ad row and a
 * footer, and hands them to FileListRecyclerAdapter. Row taps and swipe-menu actions come back
 * through the adapter listener and go on to the FileUiListener. The storage type is read from the
 * controller bound in onActivityCreated, so most methods need that binding first. A native ad
 * loader fills the ad row, and closing the ad may swap in an ad-free guide whose display is
 * limited by preferences.
 */
package com.privenex.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.snackbar.Snackbar;
import com.privenex.CommonContext;
import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoADViewLoader;
import com.privenex.advertisement.loader.PoFileBrowserNativeADViewLoader;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.HeaderSection;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.adapter.FileListRecyclerAdapter;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;
import com.privenex.service.adapter.recyclerdata.FileItemData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.util.DriveUtil;
import com.privenex.service.util.FileUtil;
import com.privenex.service.util.NewDocLog;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FmtHomeFileBrowser extends FmtPOCloudBase implements FileListRecyclerAdapter.OnFileItemEventListener {

    /**
     * Key used both to bind to the controller in onActivityCreated and to unbind in onDestroy.
     */
    public static final String TAG = FmtHomeFileBrowser.class.getSimpleName();

    /**
     * Bundle key of the saved file list read when the activity is recreated; an absent or empty
     * list triggers a fresh storage refresh instead.
     */
    public static final String KEY_FILEBROWSER_LIST = "KEY_FILEBROWSER_LIST";

    /**
     * Maximum list widths in dp for large screens; getFileListHorizontalMargin converts them to
     * pixels and centres the list by padding out the remaining width.
     */
    private static final int MAX_WIDTH_TABLET_7INCH_LAND = 730;

    private static final int MAX_WIDTH_TABLET_10INCH_PORT = 608;

    private static final int MAX_WIDTH_TABLET_10INCH_LAND = 974;


    /**
     * Must be set before back presses, drawer events or a non-empty list display, which call it
     * directly.
     */
    FileUiListener mListener;

    /**
     * Selection action mode; it is finished before refreshes, list updates, pauses, drawer opening
     * and on back press.
     */
    ActionMode mChoiceActionMode;

    /**
     * Full list last passed to updateFileList, including entries that checkFilteringFile drops;
     * used for folder-name checks, ad gating and rebuilding rows.
     */
    ArrayList<FmFileItem> mFileData;
    FileListRecyclerAdapter mFileAdapter;

    /**
     * Ad row placed in the list; null until a native ad loads or the ad-free guide replaces it,
     * and reset to null when the ad row is dismissed.
     */
    FileAdvertisementData mFileADDate;
    private PoADViewLoader mAdViewLoader;

    SwipeRefreshLayout mSrlLayout;

    /**
     * Pending outer app request; forwarded to ActNHome after the list is shown, then cleared so it
     * is sent only once.
     */
    UIOuterAppData mOuterAppData;

    ImageView mEmptyImageView;
    RecyclerView mLvList;
    View mView;
    RelativeLayout mRlLoading;
    RelativeLayout mRlConnectFail;
    RelativeLayout mRlNoExistListItem;
    RelativeLayout mRlFavoriteGuide;


    /**
     * Restored from the activity state; while true, row swiping stays off, including after the
     * drawer closes.
     */
    private boolean mIsZipMode; /* 압축 풀기 모드 */

    public void setFileUiListenerListener(FileUiListener parent) {
        mListener = parent;
    }

    /**
     * Needs mFileAdapter to exist, so it can only be called after onActivityCreated built the
     * adapter or a list arrived.
     */
    public void setZipMode(boolean isZipMode) {
        mIsZipMode = isZipMode;
        mFileAdapter.setIsSwipeEnable(!mIsZipMode);
    }

    public boolean isZipMode() {
        return mIsZipMode;
    }

    Snackbar mSnackBar;

    public FmtHomeFileBrowser() {

        mFileData = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // KEY_RECREATE marks a recreation whose list comes from the bundle; on a fresh start only
        // the outer app data is taken here, to be forwarded after the first list.
        mRecreate = mActivitySavedInstanceState != null && mActivitySavedInstanceState.getBoolean("KEY_RECREATE");
        if (!mRecreate && mActivitySavedInstanceState != null) {
            mOuterAppData = mActivitySavedInstanceState.getParcelable("KEY_OUTER_APP_DATA");
        }
        // Zip mode is restored whether or not this is a recreation, so the adapter starts with the
        // right swipe setting.
        if (mActivitySavedInstanceState != null)
            mIsZipMode = mActivitySavedInstanceState.getBoolean("KEY_ZIP_MODE", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fmt_home_file_browser, null);

        mSrlLayout = (SwipeRefreshLayout) mView.findViewById(R.id.ptrLayout);
        mLvList = (RecyclerView) mView.findViewById(R.id.lvList);
        mRlLoading = (RelativeLayout) mView.findViewById(R.id.rlLoading);
        mRlConnectFail = (RelativeLayout) mView.findViewById(R.id.rlConnectfail);
        mRlNoExistListItem = (RelativeLayout) mView.findViewById(R.id.rlnoexistlistitem);
        mRlFavoriteGuide = (RelativeLayout) mView.findViewById(R.id.rlFavoriteGuide);
        mEmptyImageView = (ImageView) mView.findViewById(R.id.ivEmpty);

        mSrlLayout.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.actionbar_bg_blue_m),
                getActivity().getResources().getColor(R.color.actionbar_bg_green_m),
                getActivity().getResources().getColor(R.color.actionbar_bg_orange_m),
                getActivity().getResources().getColor(R.color.actionbar_bg_red_m));

        // Pull to refresh cancels selection, then either reports no network and stops the spinner
        // or asks the listener to reload; storages readable offline skip the network check.
        mSrlLayout.setOnRefreshListener(() -> {
            if (mUIController != null) {
                if (mChoiceActionMode != null) {
                    mChoiceActionMode.finish();
                }
                EStorageType eStorageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();

                boolean isOfflineAccess = DriveUtil.IsAccessableOnNetworkNotAvailable(eStorageType);
                if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()) && !isOfflineAccess) {

                    Toast.makeText(mActivity, mActivity.getString(R.string.string_network_not_connect), Toast.LENGTH_SHORT).show();

                    mSrlLayout.setRefreshing(false);
                } else {
                    if (mListener != null) {
                        mListener.onSwipeRefresh();
                    }
                }
            }
        });

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding must come first, because initRecyclerView, showLoading and the storage-type
        // reads below all go through mUIController.
        mUIController = onFragmentBinded(TAG, this);

        // Pads the list so it is centred on wide tablets; on phones the padding is zero.
        initListViewWidth();

        EStorageType eStorageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();

        boolean isOfflineAccess = DriveUtil.IsAccessableOnNetworkNotAvailable(eStorageType);
        // When offline and the storage cannot be read offline, no adapter or ad loader is created;
        // updateFileList creates the adapter when a list arrives later.
        if (!DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()) && !isOfflineAccess) {
            hideLoading();
            Toast.makeText(mActivity, mActivity.getString(R.string.string_network_not_connect), Toast.LENGTH_SHORT).show();
        } else {

            initRecyclerView();

            createADViewLoader();

            // On recreation the saved list is shown at once without a loading screen, and outer
            // app data saved in the bundle is forwarded right away.
            if (mRecreate) {
                Bundle bundle = mActivitySavedInstanceState;
                hideLoading();
                ArrayList<FmFileItem> ar = bundle.getParcelableArrayList(KEY_FILEBROWSER_LIST);
                if (ar == null || ar.size() <= 0) {
                    // 저장된 리스트가 없으면 재요청
                    showLoading();
                    ((UIHomeControllerChannel) mUIController).refreshCurrentStorage(false);
                } else {
                    updateFileList(ar, FileUtil.getHeaderSections(ar, eStorageType, true));
                }
                mOuterAppData = bundle.getParcelable("KEY_OUTER_APP_DATA");
                if (mOuterAppData != null) {
                    sendOuterAppData(mOuterAppData);
                    mOuterAppData = null;
                }
            } else {
                // isCmdUpdate tells the controller the refresh carries a pending outer app action;
                // the result comes back through updateFileList.
                showLoading();
                boolean isCmdUpdate = mOuterAppData != null && mOuterAppData.getAction() != UIOuterAppData.ACTION_NONE;
                boolean isCloudLogin = mActivitySavedInstanceState != null && mActivitySavedInstanceState.getBoolean("KEY_CLOUDLOGIN", false);
                // do not refresh file list during cloud login.
                if (!isCloudLogin) {
                    ((UIHomeControllerChannel) mUIController).refreshCurrentStorage(isCmdUpdate);
                }
            }

            updateStatusBar();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivitySavedInstanceState(Bundle outState) {
        super.onActivitySavedInstanceState(outState);
        // Only still-pending outer app data is saved, since it is cleared once forwarded.
        if (mOuterAppData != null)
            outState.putParcelable("KEY_OUTER_APP_DATA", mOuterAppData);

        outState.putBoolean("KEY_ZIP_MODE", mIsZipMode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Finishing action mode and stopping the ad refresh keeps neither running while the
        // fragment is paused.
        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
        }
        if (mAdViewLoader != null) {
            mAdViewLoader.cancelRefresh();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
        }
        // Releases the ad loader before unbinding from the controller under the same TAG used to
        // bind.
        if (mAdViewLoader != null) {
            mAdViewLoader.onDestroy();
        }
        onFragmentUnbinded(TAG, this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // An expanded floating menu takes the back press first, then an active selection; only
        // otherwise does the base class handle it.
        if(mListener.isExpandedFloating()) {
            mListener.collapseFloatingBtn();
            return true;
        }
        if (mChoiceActionMode != null) { // 선택모드 처리
            mChoiceActionMode.finish();
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onNavigatorOpened() {
        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
        }
        mListener.collapseFloatingBtn();
        if (mFileAdapter != null) {
            if (mFileAdapter.getOpenLayouts().size() > 0) {
                mFileAdapter.closeAllItems();
                // Swipe is turned off 400 ms after closeAllItems, so the open rows get to close
                // first. With no open rows it is turned off at once.
                Observable.timer(400, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(x -> {

                            mFileAdapter.setIsSwipeEnable(false);

                        });
            } else {
                mFileAdapter.setIsSwipeEnable(false);
            }
        }
        super.onNavigatorOpened();
    }
    @Override
    public void onNavigatorClosed() {
        // Closing the drawer turns swiping back on with the same 400 ms delay used when it opens,
        // but leaves it off in zip mode.
        super.onNavigatorClosed();
        mListener.collapseFloatingBtn();
        if (mFileAdapter != null) {
            if (mFileAdapter.getOpenLayouts().size() > 0) {
                mFileAdapter.closeAllItems();

                Observable.timer(400, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(x -> {

                            mFileAdapter.setIsSwipeEnable(!isZipMode());

                        });
            } else {
                mFileAdapter.setIsSwipeEnable(!isZipMode());
            }
        }
    }

    private void initRecyclerView() {
        // With an ad group, the adapter also gets the configured ad position and an
        // orientation-dependent maximum; without one it is built with the storage type only.
        PoAdvertisementGroupInfo info = getAdGroupInfo();
        if (info == null)
            mFileAdapter = new FileListRecyclerAdapter(getContext(), ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType());
        else
            mFileAdapter = new FileListRecyclerAdapter(getContext(), ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType(), info.position, DeviceUtil.isLandscapeMode(mActivity) ? info.maxPositionLandscape : info.maxPositionPortrait);

        mFileAdapter.setOnFileItemEventListener(this);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        mFileAdapter.setIsSwipeEnable(!isZipMode());
        // Single mode lets only one row's swipe menu be open at a time.
        mFileAdapter.setMode(Attributes.Mode.Single);

        mLvList.setLayoutManager(layoutManager);
        mLvList.setAdapter(mFileAdapter);
    }

    private void initListViewWidth() {
        if (getActivity() == null) {
            return;
        }

        int marginPixel = getFileListHorizontalMargin();
        mLvList.setPadding(marginPixel, 0, marginPixel, 0);
    }

    /**
     * Returns the left and right padding that centres the list within a maximum width. Phones and
     * tablets under 10 inches in portrait get 0; 10-inch tablets use 608 dp in portrait and 974 dp
     * in landscape, smaller tablets 730 dp in landscape.
     */
    private int getFileListHorizontalMargin() {
        if (mUIController == null) {
            return 0;
        } else {
            int maxWidthPixelOfTablet = 0;

            if (DeviceUtil.isPhone(getActivity())) {

            } else if (DeviceUtil.getDeviceInches(getActivity()) >= 10)  // 10인치 이상 태블릿
            {
                if (DeviceUtil.isPortrait(getActivity()))  // 10인치 이상 태블릿 포트레이트
                {
                    maxWidthPixelOfTablet = MAX_WIDTH_TABLET_10INCH_PORT;
                } else  // 10인치 이상 태블릿 랜드스케이프
                {
                    maxWidthPixelOfTablet = MAX_WIDTH_TABLET_10INCH_LAND;
                }

            } else // 10인치 미만 태블릿
            {
                if (DeviceUtil.isPortrait(getActivity()))  // 10인치 미만 태블릿 포트레이트
                {

                } else  // 10인치 미만 태블릿 랜드스케이프
                {
                    maxWidthPixelOfTablet = MAX_WIDTH_TABLET_7INCH_LAND;
                }
            }


            if (maxWidthPixelOfTablet == 0)  //  폰일 경우 / 10인치 미만 태블릿 포트레이트
            {
                return 0;
            } else  // 10인치 이상 태블릿 / 10인치 미만 태블릿 랜드스케이프
            {

                int screenWidth = DeviceUtil.getScreenSize(getActivity(), false).x;
                int maxWidth = (int) DeviceUtil.convertDpToPixel(maxWidthPixelOfTablet);

                // Example: a screen 2000 px wide and a maximum that converts to 1600 px give (2000
                // - 1600) / 2 = 200 px per side; a screen no wider than the maximum gets no
                // padding.
                if (screenWidth <= maxWidth) {
                    return 0;
                } else {
                    int marginPixel = (screenWidth - maxWidth) / 2;

                    if (marginPixel <= 0) {
                        return 0;
                    } else {
                        return marginPixel;
                    }
                }
            }


        }
    }

    /* 로딩화면 표시 여부 */
    public boolean isLoading() {
        return mRlLoading.getVisibility() == View.VISIBLE;
    }

    public void showLoading() {
        EStorageType eStorageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
        // Recent storage never shows the loading panel; the current views stay as they are.
        if (eStorageType.equals(EStorageType.Recent))
            return;
        mSrlLayout.setVisibility(View.GONE);
        mLvList.setVisibility(View.GONE);
        mRlNoExistListItem.setVisibility(View.GONE);
        mRlConnectFail.setVisibility(View.GONE);
        mRlFavoriteGuide.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
    }

    /* 로딩화면을 숨긴다 */
    public void hideLoading() {
        mSrlLayout.setVisibility(View.VISIBLE);
        mLvList.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);
        // Once the list views are visible again, showHideList decides whether an empty panel
        // replaces them.
        showHideList();
    }

    /*….....................................................................
    ….    연결실패 및 기타 화면동작
    …...................................................................*/
    private void showHideList() {

        EStorageType eStorageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();

        // An empty adapter shows the favorites guide for Favorite storage and the empty-docs or
        // empty-recent image otherwise, but only when online or inside a zip; offline it just
        // keeps the list views visible.
        if (mFileAdapter == null || mFileAdapter.getItemCount() == 0)                        // 리스트가 없을 경우
        {
            EStorageType type = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
            if (DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()) || type == EStorageType.Zip) {
                if (eStorageType.equals(EStorageType.Favorite))
                    favoriteEmpty();

                else
                    noExistListItem(type);
            } else {
                checkNetworkConnect(false);
            }
        } else                                                                // 리스트가 있는 경우
        {
            existListItem();
        }

        ((UIHomeControllerChannel) mUIController).onFloatingMenu();
    }

    public void checkNetworkConnect(boolean bCheck) {
        // Shows the list and refresh views and hides the connection-failure panel.
        mRlConnectFail.setVisibility(View.GONE);
        mLvList.setVisibility(View.VISIBLE);
        mSrlLayout.setVisibility(View.VISIBLE);
    }

    private void noExistListItem(EStorageType type) {
        // Recent storage gets its own empty image; every other storage shares the documents image.
        int imgResource = R.drawable.vi_ico_empty_docs;
        if (type.equals(EStorageType.Recent)) {
            imgResource = R.drawable.vi_ico_empty_recent;
        }
        mEmptyImageView.setImageResource(imgResource);
        mRlNoExistListItem.setVisibility(View.VISIBLE);
    }

    private void existListItem() {
        mSrlLayout.setVisibility(View.VISIBLE);
        mLvList.setVisibility(View.VISIBLE);
        mRlNoExistListItem.setVisibility(View.GONE);
        mRlConnectFail.setVisibility(View.GONE);
        mRlFavoriteGuide.setVisibility(View.GONE);

        // Each non-empty display also asks the listener to show the floating menu.
        mListener.showFloatingMenu();
    }

    private void favoriteEmpty() {
        // The favorites guide replaces both the list and the generic empty panel.
        mRlFavoriteGuide.setVisibility(View.VISIBLE);
        mSrlLayout.setVisibility(View.GONE);
        mLvList.setVisibility(View.GONE);
        mRlNoExistListItem.setVisibility(View.GONE);
    }

    /**
     * 현재 List에 따라 겹치지 않는 새로운 폴더명 얻기
     *
     * @return 새로운 폴더명
     */
    public String getNewFolderName() {
        String strOrginalName = getString(R.string.newFolder);
        String strNewName = strOrginalName;
        int nNumber = 1;

        if (mFileData.size() > 0) {
            boolean bExist;

            // The scan restarts from the first item after each clash, so the suffix climbs until
            // no folder matches. Example: folders named base and base(1) turn base into base(1) on
            // the first pass and base(1) into base(2) on the second; the third pass finds no clash
            // and returns base(2). Files with the same name are ignored.
            do {
                bExist = false;
                // 기존 리스트에 중복되는 폴더명이 있는지 체크
                for (int i = 0, nTotalCount = mFileData.size(); i < nTotalCount; i++) {
                    FmFileItem item = mFileData.get(i);

                    if (item.isFolder()) {
                        String title = item.getFileName();

                        //기존 폴더명과 비교해서 겹치는 이름이 있을 경우 break
                        if (title.equals(strNewName)) {
                            strNewName = getString(R.string.newFolder) + "(" + nNumber +")";
                            nNumber++;
                            bExist = true;
                            break;
                        }
                    }
                }
            } while (bExist);
            return strNewName;
        } else {
            return strNewName;
        }
    }

    /*….....................................................................
    ….
    ….    브라우저 파일 리스트뷰 및 아이템 동작
    ….
    …...................................................................*/
    public int getFileDataSize() {
        return mFileData.size();
    }

    /**
     * headers give each section's first index in files; they are sorted and shifted in place while
     * rows are built.
     */
    public void updateFileList(ArrayList<FmFileItem> files, HeaderSection[] headers) {

        EStorageType storageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
        ((UIHomeControllerChannel) mUIController).getUIStatus().getSortType();

        if (mChoiceActionMode != null)
            mChoiceActionMode.finish();

        // 파라미터로 들어온 리스트를 화면에 표시하는 리스트로 붙여넣기
        mFileData.clear();
        mFileData.addAll(files);

        if (storageType != EStorageType.Favorite) {

            // Starred times are matched on service type, account id and absolute path joined into
            // one key; Favorite storage skips this merge.
            PoFavoriteDBManager manager = new PoFavoriteDBManager(mActivity);
            HashMap<String, FmFileItem> starredMap = manager.loadMapItems();

            // 즐겨찾기 DB의 starredTime 반영
            for (FmFileItem recentFile : mFileData) {
                if (starredMap != null) {
                    String key = recentFile.serviceType + recentFile.m_strAccountId + recentFile.getAbsolutePath();
                    if (starredMap.containsKey(key)) {
                        FmFileItem file = starredMap.get(key);
                        recentFile.starredTime = file.starredTime;
                    }
                }
            }

        }

        // A list first shown offline has no adapter yet.
        if (mFileAdapter == null) {
            initRecyclerView();
        }
        // The rows are bound for the storage now shown, which a drawer tap may have changed.
        mFileAdapter.setStorageType(storageType);

        // 열려 있는 스와이프 아이템을 닫은 뒤 리스트 갱신
        if (mFileAdapter.getOpenLayouts().size() > 0) {
            mFileAdapter.closeAllItems();

            // Rebuilding waits 400 ms so open swipe rows can close first, and the context check
            // skips the update if the fragment has detached meanwhile. mFileData is already
            // replaced, so getFileDataSize reports the new list before the rows show it.
            Observable.timer(400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> {
                        if (getContext() == null)
                            return;
                        mFileAdapter.updateFileList(generateRecyclerListData(files, headers));
                        hideLoading();
                    });
        } else {
            mFileAdapter.updateFileList(generateRecyclerListData(files, headers));
            hideLoading();
        }

        // 최초 리스트 구성때 광고 삽입 위치를 얻어냅니다.
        if(files.size() > 0 && mFileADDate == null) {
            mFileAdapter.specifyTargetADPosition(null);
            requestAd();
        }


        // Stops the pull-to-refresh spinner whether or not the delayed rebuild has run yet.
        mSrlLayout.setRefreshing(false);

        if (mOuterAppData != null) {
            sendOuterAppData(mOuterAppData);
            mOuterAppData = null;
        }

        updateStatusBar();
    }

    public void requestAd() {
        // Requests an ad only when there are files, the loader exists (it is not created when
        // starting offline without offline access) and an ad group is configured for this
        // location.
        if(mFileData != null && mFileData.size() > 0 && mAdViewLoader != null && getAdGroupInfo() != null) {
            mAdViewLoader.initScheduler();
            mAdViewLoader.requestAd();
        }

    }

    /**
     * Rebuilds the rows from the stored mFileData, for instance after the ad row appears or
     * disappears or a favorite is removed, then re-checks the empty panels.
     */
    public void refreshFileAdapter() {

        EStorageType storageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();

        HeaderSection[] headers = FileUtil.getHeaderSections(mFileData, storageType, true);
        mFileAdapter.updateFileList(generateRecyclerListData(mFileData, headers));
        showHideList();
    }

    /**
     * 섹션위치에서 섹션개수만큼 index가 extend되는점을 반영하여 계산해주는 로직
     */
    private HeaderSection[] trimHeaderSection(HeaderSection[] sectionHeader) {
        // Sorting by firstPosition and then adding the number of earlier headers gives each header
        // its row index once headers sit between the files. Example: headers at file positions 0
        // and 3 get rows 0 and 4, because row 0 is taken by the first header. The array is changed
        // in place.
        Arrays.sort(sectionHeader, (sectionHeader1, sectionHeader2) -> {
            if (sectionHeader1.firstPosition == sectionHeader2.firstPosition) {
                return 0;
            } else if (sectionHeader1.firstPosition < sectionHeader2.firstPosition) {
                return -1;
            } else {
                return 1;
            }
        });

        int sectionCount = 0;
        for(HeaderSection header : sectionHeader) {
            header.sectionedPosition = header.firstPosition + sectionCount;
            sectionCount++;
        }

        return sectionHeader;
    }


    /*
     * 광고 데이터 삽입
     */
    private ArrayList<IFileListRecyclerData> insertADRecyclerListData(ArrayList<FmFileItem> list, HeaderSection[] sectionHeader, ViewGroup adView) {

        sectionHeader = trimHeaderSection(sectionHeader);

        ArrayList<IFileListRecyclerData> adDataList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            FmFileItem file = list.get(i);

            /* 필터링 된 파일 제외 */
            if(checkFilteringFile(file) == false) {
                continue;
            }

            /* 헤더 삽입 */
            for (HeaderSection header : sectionHeader) {
                // A header is added when the rows built so far reach its sectionedPosition, so it
                // lands just before the file that starts its section.
                if (adDataList.size() == header.sectionedPosition) {
                    adDataList.add(new FileHeaderData(header));
                    break;
                }
            }

            FileItemData itemData = new FileItemData(list.get(i));
            adDataList.add(itemData);
        }

        /* 광고 삽입 */
        if (list.size() > 0) {
            mFileAdapter.specifyTargetADPosition(adDataList);
            adDataList.add(mFileAdapter.mTargetADPos, new FileAdvertisementData(adView));
        }

        return adDataList;
    }

    private ArrayList<IFileListRecyclerData> generateRecyclerListData(ArrayList<FmFileItem> list, HeaderSection[] sectionHeader) {

        sectionHeader = trimHeaderSection(sectionHeader);

        ArrayList<IFileListRecyclerData> adDataList = new ArrayList<>();


        // Counts files dropped by checkFilteringFile; the count is used below to compare the
        // incoming list with the rows already shown.
        int count = 0; // filtering 된 파일을 제외하기위해
        for (int i = 0; i < list.size(); i++) {

            FmFileItem file = list.get(i);

            /* 필터링 된 파일 제외 */
            if(checkFilteringFile(file) == false) {
                count++;
                continue;
            }

            /* 헤더 삽입 */
            for (HeaderSection header : sectionHeader) {

                if (adDataList.size() == header.sectionedPosition) {
                    adDataList.add(new FileHeaderData(header));
                    break;
                }
            }

            FileItemData itemData = new FileItemData(list.get(i));
            adDataList.add(itemData);

        }

        // A list with no rows gets neither an ad nor a footer, so it stays at zero items and
        // showHideList treats it as empty.
        if(adDataList.size() > 0) {
            // Ad-free users get no ad row, and neither does a list holding just one folder.
            if (!PoLinkServiceUtil.isAdFreeUser(mActivity)) {
                if(list.size() != 1 || !list.get(0).isFolder()) {
                    // Taking the ad, footer and header rows away from the adapter count, then
                    // adding the filtered files, estimates how many files the current rows came
                    // from. Example: 12 rows with an ad, a footer, 2 headers and no filtered files
                    // give 8; a new list of 8 keeps the old ad slot, and any other size recomputes
                    // it.
                    int moveLastIndex = mFileAdapter.isExistAdItem() ? 1:0;
                    moveLastIndex += mFileAdapter.isExistFooterItem() ? 1:0;
                    moveLastIndex += sectionHeader.length;

                    if (list.size() != mFileAdapter.getItemCount() - moveLastIndex + count) {
                        mFileAdapter.specifyTargetADPosition(adDataList);
                    }

                    // The ad row is added only once an ad or the guide exists and the adapter
                    // reports the slot as visible for these rows.
                    if (mFileAdapter.isADVisible(adDataList) && mFileADDate != null) {
                        adDataList.add(mFileAdapter.mTargetADPos, mFileADDate);
                    }
                }
            }

            // The footer is always the last row of a non-empty list.
            adDataList.add(new FileFooterData());
        }

        return adDataList;
    }

    public void updateStatusBar() {

        NewDocLog.d("NEWDOC", "updateStatusBar()");
    }

    public boolean isActionMode() {
        if(mChoiceActionMode == null)
            return false;
        else
            return true;
    }

    @Override
    public void onFileItemClicked(int position) {
        // Each handler stamps m_nListIndex with the adapter row position, which counts header and
        // ad rows, before passing the item on.
        if (mListener != null) {
            FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
            item.m_nListIndex = position;
            mListener.onClickFileItem(item);
        }
    }

    @Override
    public void onFileShareMenuClicked(int position) {
        // Swipe-menu actions are mapped in the same way to the SHARE, INFO, DELETE and
        // SET_FAVORITE commands.
        if (mListener != null) {
            FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
            item.m_nListIndex = position;
            mListener.onClickCmd(item, EFileCommand.SHARE);
        }
    }

    @Override
    public void onFileInfoMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
            item.m_nListIndex = position;
            mListener.onClickCmd(item, EFileCommand.INFO);
        }
    }

    @Override
    public void onFileDeleteMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
            item.m_nListIndex = position;
            mListener.onClickCmd(item, EFileCommand.DELETE);
        }
    }

    @Override
    public void onFileFavoriteMenuClicked(int position) {
        if (mListener != null) {
            FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
            item.m_nListIndex = position;
            mListener.onClickCmd(item, EFileCommand.SET_FAVORITE);
        }
    }

    public void updateListItemAtIndex(int position) {
        // In Favorite storage, a row whose starredTime is below 1 is removed from both mFileData
        // and the adapter, which may bring up the favorites guide; in other storages the row is
        // only redrawn.
        FmFileItem item = mFileAdapter.getFileItemAtIndex(position);
        if (((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType() == EStorageType.Favorite) {
            // 즐겨찾기 목록에서 즐겨찾기 해제된 항목은 제거
            if (item.starredTime < 1) {
                mFileData.remove(item);
                mFileAdapter.onRemovedFileItem(position);
                showHideList();
            }
        } else {
            mFileAdapter.notifyItemChanged(position);
        }
    }

    private void createADViewLoader() {
        // The loader's results are ignored if no ad group is configured or the fragment has no
        // context.
        mAdViewLoader = new PoFileBrowserNativeADViewLoader(getActivity(), getCurrentAdShowLocation());
        mAdViewLoader.setAdViewLoadListener(new POAdvertisementInterface.NativeAdViewLoadResultListener() {
            @Override
            public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView) {
                if (getAdGroupInfo() == null)
                    return;
                if (getContext() == null)
                    return;
                mFileAdapter.setADView(adView);
                // Without files only the adapter holds the view and mFileADDate stays null, so the
                // next non-empty list requests an ad again.
                if (mFileData != null && mFileData.size() > 0) {
                    if (mFileADDate != null)
                        mFileADDate = null;
                    mFileADDate = new FileAdvertisementData((ViewGroup) adView);
                    refreshFileAdapter();
                }
            }

            @Override
            public void onAdClosed() {
                // Closing an ad has an effect only while an ad row is shown, and then goes on to
                // the ad-free guide logic.
                if (mFileAdapter != null && mFileADDate != null) {
                    initADFreeGuide();
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result) {
            }
        });
    }

    private PoAdvertisementGroupInfo getAdGroupInfo() {
        return POAdvertisementGroupUtil.getADGroupByLocaltion(getCurrentAdShowLocation());
    }

    private PoAdvertisementGroupInfo.PoAdShowLocation getCurrentAdShowLocation() {
        return PoAdvertisementGroupInfo.PoAdShowLocation.MY_POLARIS_DRIVE;
    }

    private void initADFreeGuide() {
        // Both the show count and the last close time are kept in the AD_FREE_GUIDE_PREF
        // preferences.
        int showCount = PreferencesUtil.getAppPreferencesInt(getActivity(), "AD_FREE_GUIDE_PREF", "PREF_KEY_CAN_SHOW", 0);
        long currentTime = System.currentTimeMillis();
        long closedTime = PreferencesUtil.getAppPreferencesLong(getActivity(), "AD_FREE_GUIDE_PREF", "PREF_KEY_CLOSED_AFTER_DAY", 0L);
        long elapsedSeconds = (currentTime - closedTime) / 1000L;

        // 하루 안에 다시 닫았거나 5회 이상 노출된 경우 안내 없이 광고 영역 제거
        if ((closedTime != 0L && elapsedSeconds < 86400L) || showCount >= 5) {
            mFileAdapter.setADView(null);
            mFileADDate = null;
            refreshFileAdapter();
        } else {
            // Showing the guide records now as the close time, so a second close within 86400 s
            // removes the row instead of showing the guide again.
            PreferencesUtil.setAppPreferencesLong(getActivity(), "AD_FREE_GUIDE_PREF", "PREF_KEY_CLOSED_AFTER_DAY", currentTime);
            FragmentActivity activity = getActivity();
            showCount++;
            PreferencesUtil.setAppPreferencesInt(activity, "AD_FREE_GUIDE_PREF", "PREF_KEY_CAN_SHOW", showCount);

            // The guide's close button drops the ad row entirely, and its call-to-action button
            // opens ActPayment.
            View guideView = View.inflate(mActivity, R.layout.ad_free_guide_item, null);
            ((ImageButton) guideView.findViewById(R.id.ibAdClose)).setOnClickListener(v -> {
                mFileAdapter.setADView(null);
                mFileADDate = null;
                refreshFileAdapter();
            });
            guideView.findViewById(R.id.CallToActionBtn).setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, ActPayment.class);
                mActivity.startActivity(intent);
            });

            // The guide takes the ad row's place, and the loader's refresh is cancelled while it
            // is shown.
            mFileADDate = new FileAdvertisementData((ViewGroup) guideView);
            mFileAdapter.setADView(guideView);
            if (mAdViewLoader != null) {
                mAdViewLoader.cancelRefresh();
            }
            refreshFileAdapter();
        }
    }

    public void hideSnackBar() {
        // Dismisses only a snackbar that is showing, and drops the reference afterwards.
        if (mSnackBar != null && mSnackBar.isShown()) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }
    }

    public void sendOuterAppData(UIOuterAppData appData) {
        // Outer app data is forwarded only when the host is ActNHome; under any other activity it
        // is dropped.
        if (getActivity() instanceof ActNHome)
            ((ActNHome) getActivity()).onOuterAppData(appData);
    }

    /**
     * Single-method callback for the end of zip mode.
     */
    public interface FmtHomeZipFileListener {
        void onZipModeFinished();
    }

}
