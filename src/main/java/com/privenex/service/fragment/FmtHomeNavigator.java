/*
 * A navigation drawer fragment that hosts a child storage-list fragment and an ad-free banner,
 * relaying storage, home, add-cloud, setting and banner clicks to a host FmtHomeNavigatorListener.
 * It binds to the home UI controller in onActivityCreated. The child list is refreshed on resume,
 * when the drawer opens or closes, and on explicit update calls. The profile-detail flag is
 * written through onActivitySavedInstanceState and read back only when the activity is being
 * recreated.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.common.CoLog;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.office.reader.team.R;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.util.PoLinkServiceUtil;

public class FmtHomeNavigator extends FmtPOCloudBase implements FmtHomeNavigatorStorageList.FmtHomeNavigatorStorageListListener
{
    public static final String KEY_PROFILE_IS_DETAIL = "KEY_PROFILE_IS_DETAIL";

    public static final String TAG = FmtHomeNavigator.class.getSimpleName();
    private FmtHomeNavigatorStorageList mFmtStorageList;

    private FmtHomeNavigatorListener mListener;
    private LinearLayout mAdFreeBanner;

    public void setFmtHomeNavigatorListener( FmtHomeNavigatorListener listener )
    {
        mListener = listener;
    }

    /**
     * Saved under KEY_PROFILE_IS_DETAIL and restored in onCreate only during recreation.
     */
    private boolean isProfileDetail = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reads the activity-level saved bundle rather than the fragment's own, and restores the
        // detail flag only when KEY_RECREATE was set.
        mRecreate = mActivitySavedInstanceState != null && mActivitySavedInstanceState.getBoolean( "KEY_RECREATE", false );
        if( mRecreate )
        {
            isProfileDetail = mActivitySavedInstanceState != null && mActivitySavedInstanceState.getBoolean(KEY_PROFILE_IS_DETAIL, false);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fmt_home_navigator, null );

        // The storage list is a child fragment declared in this layout, so it can be looked up
        // right after inflation; setListener routes its clicks back through the relay methods
        // below.
        mFmtStorageList = ( FmtHomeNavigatorStorageList )getChildFragmentManager().findFragmentById( R.id.fmt_home_navigator_storage_list );
        mFmtStorageList.setListener( this );


        // Ad free banner
        mAdFreeBanner = view.findViewById(R.id.adFreeBanner);
        // Hidden at creation for ad-free users; checkAdFreeBanner re-evaluates visibility each
        // time the drawer opens.
        if(PoLinkServiceUtil.isAdFreeUser(mActivity))
            mAdFreeBanner.setVisibility(View.GONE);

        mAdFreeBanner.setOnClickListener(view1 -> {
            if(mListener != null)
                mListener.onClickAdFreeBanner();
        });

        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        mUIController = onFragmentBinded( TAG, this );
        // Syncs the child list's selection state once the controller is bound.
        updateStorageSelectState();
        if( savedInstanceState != null && savedInstanceState.getBoolean( "KEY_RECREATE", false ) )
            updateNewNoticeFlag();
    }

    @Override
    public void onActivitySavedInstanceState( Bundle outState )
    {
        outState.putBoolean(KEY_PROFILE_IS_DETAIL, isProfileDetail);
    }

    @Override
    public void onDestroy()
    {
        onFragmentUnbinded( TAG, this );
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // A full UI refresh happens only while the fragment is visible, but the connection check
        // runs on every resume.
        if( isVisible() && mFmtStorageList != null )
            mFmtStorageList.updateUI();
        
        if(mFmtStorageList != null)
            mFmtStorageList.checkConnect();
    }

    /**
     * Each relay method forwards only when a listener has been set; otherwise the click is
     * dropped.
     */
    @Override
    public void onClickStorage(EStorageType type, Account account, boolean bSORNetwork) {
        if(mListener != null)
            mListener.onClickStorage(type , account, bSORNetwork);
    }

    @Override
    public void onClickHomeScreen() {
        if(mListener != null)
            mListener.onClickHomeScreen();
    }

    @Override
    public void onClickAddCloud() {
        if(mListener != null)
            mListener.onClickAddCloud();
    }

    @Override
    public void onClickSetting() {
        if(mListener != null)
            mListener.onClickSetting();
    }

    public void updateNewNoticeFlag()
    {
    }

    public void updateStorageList()
    {
        if( mFmtStorageList != null )
            mFmtStorageList.updateUI();
    }

    public void updateStorageSelectState()
    {
        if( mFmtStorageList != null )
            mFmtStorageList.updateSelectState();
    }

    @Override
    public void onNavigatorOpened()
    {
        super.onNavigatorOpened();
        UIHomeControllerChannel uiController = UIHomeControllerChannel.class.cast( mUIController );
        // The list is refreshed only if the controller reports the navigation as shown.
        if( uiController.isNavigationShow() && mFmtStorageList != null )
            mFmtStorageList.updateUI();

        updateNewNoticeFlag();
        checkAdFreeBanner();
    }

    @Override
    public void onNavigatorClosed()
    {
        super.onNavigatorClosed();

        CoLog.d( TAG, "onNavigatorClosed()" );
        // Closing always refreshes the list, without the visibility check used on open.
        if( mFmtStorageList != null )
            mFmtStorageList.updateUI();
    }

    public void checkAdFreeBanner(){
        // Unlike onCreateView, this can also make the banner visible again when the user is no
        // longer ad-free.
        if(PoLinkServiceUtil.isAdFreeUser(mActivity))
            mAdFreeBanner.setVisibility(View.GONE);
        else
            mAdFreeBanner.setVisibility(View.VISIBLE);
    }

    public interface FmtHomeNavigatorListener
    {
        public void onClickStorage(EStorageType type, Account account, boolean bSORNetwork);
        public void onClickHomeScreen();
        public void onClickAddCloud();
        public void onClickSetting();
        public void onClickAdFreeBanner();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is not consumed here.
        return false;
    }

}
