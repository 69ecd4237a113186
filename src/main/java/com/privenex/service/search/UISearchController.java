/*
 * Runs the search screen. The constructor sets the status storage type to Search, resumes the
 * Search drive, sets the chooser target to SdcardFolderChooser, loads the interstitial ad and
 * places an FmtSearchResult fragment in the container. When fragments bind through
 * onFragmentBinded, the controller registers itself as their listener, and getSearchResult later
 * fetches the result fragment back from the binder by its tag. Submitted queries go to the Search
 * drive's requestSearch. The drive answers through sendFileList, which fills the fragment, and
 * sendDriveMsg, which shows an error, re-runs the search or returns a chosen file to the calling
 * activity and finishes it.
 */
package com.privenex.service.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.advertisement.InterstitialProgress;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.IUIController;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.service.component.CustomDrawerLayout;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.drive.PODrive;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.service.fragment.FmtHomeFolderChooser;
import com.privenex.service.mgr.FloatingMenuFilterManager;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;

public class UISearchController extends IUIController implements InterstitialProgress.InterstitialProgressInterface, FmtSearchResult.OnSearchSummitListener {
	/**
	 * Null until setSearchView runs; the panel-opening overrides check it before clearing focus.
	 */
	private POSearchView		 mSearchView;
	/**
	 * Built on first use in showADLoading and reused afterwards.
	 */
	private InterstitialProgress mInterProgress;

	public UISearchController( AppCompatActivity oActivity )
	{
		super( oActivity );

		mStatus.setStorageType( EStorageType.Search );
		mHelper.getDrive( EStorageType.Search ).onResumed( );
		mStatus.setTargetStorageType( EStorageType.SdcardFolderChooser );

		loadInterstitialAd();

		// commit() only schedules the replace, so the fragment is reachable through
		// getSearchResult only after it has bound via onFragmentBinded.
		bindSearchResultFragment( );
	}

	@Override
	protected void setupLayout()
	{
		super.setupLayout();

		mRightPanel = (FrameLayout) mActivity.findViewById(R.id.rightPanel);
		mDrawerLayout = (CustomDrawerLayout) mActivity.findViewById(R.id.drawer_layout);

		// Only onDrawerClosed does work, so closing the right panel by a swipe also runs
		// closeRightPanel and keeps the controller state in step.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide( View drawerView, float slideOffset )
			{
			}

			@Override
			public void onDrawerOpened( View drawerView )
			{
			}

			@Override
			public void onDrawerClosed( View drawerView )
			{
				if( drawerView.equals( mRightPanel ) == true )
				{
					closeRightPanel();
				}
			}

			@Override
			public void onDrawerStateChanged( int newState )
			{
			}
		} );

		createFloatingMenu();
	}

	/**
	 * Replaces whatever sits in rlFragmentContainer with a new result fragment under
	 * FmtSearchResult.TAG, which is the tag onFragmentBinded and getSearchResult key on.
	 */
	private void bindSearchResultFragment( )
	{
		RelativeLayout layfileIcon = (RelativeLayout) mActivity.findViewById( R.id.rlFragmentContainer );
		FmtSearchResult fragFileIcons = new FmtSearchResult();

		FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace( layfileIcon.getId( ), fragFileIcons, FmtSearchResult.TAG );
		transaction.setTransition( FragmentTransaction.TRANSIT_NONE );
		transaction.commit();
	}

	public void setSearchView( POSearchView searchView )
	{
		mSearchView = searchView;

		// The result fragment handles query text; the listener is whatever the binder holds at
		// this moment.
		mSearchView.setOnQueryTextListener( getSearchResult() );

		// Starts hidden; OnSearchSummit shows it again once a non-empty query is submitted.
		mSearchView.mCloseButton.setVisibility( View.GONE );
	}

	@Override
	protected void createFloatingMenu()
	{
		mMenuFilterManager = new FloatingMenuFilterManager(mActivity, this );
	}

	@Override
	public UIHomeStatus getUIStatus( )
	{
		return mStatus;
	}

	@Override
	public boolean isNavigationShow()
	{
		return false;
	}

	@Override
	public boolean isRightPanelShow( ) 
	{
		return mDrawerLayout.isDrawerOpen( mRightPanel );
	}

	@Override
	public boolean isActionMode( )
	{
		return false;
	}

	@Override
	protected void showLoading( ) 
	{
	}

	@Override
	protected void hideLoading( ) 
	{
	}

	/**
	 * Returns true when back is consumed by closing the right panel. The return item is cleared
	 * first, so a later unbind of the folder chooser does not reopen file info.
	 */
	public boolean onBackPressed( ) 
	{
		if( isRightPanelShow( ) == true )
		{
			mStatus.setReturnToFileInfoItem( null );
			closeRightPanel( );

			return true;
		}
		
		return false;
	}

	public void onDestroy( )
	{
	}

	public void onResume( )
	{
		createProgressDialog();
	}

	public void onFinished( )
	{
		// Removes the drive for the status storage type, which the constructor set to Search.
		mHelper.removeDrive( mHelper.getDrive( mStatus.getStorageType() ) );
	}

	@Override
	public UIControllerChannel onFragmentBinded( String strTag, FmtPOCloudBase fragBindable )
	{
		mFragmentBinder.bindFragment( strTag, fragBindable );

		if( strTag.equals( FmtHomeFolderChooser.TAG ) == true )
		{
			((FmtHomeFolderChooser) fragBindable).setFmtHomeFolderChooserListener( this );
		}
		else if( strTag.equals( FmtFileInfo.TAG ) == true )
		{
			((FmtFileInfo) fragBindable).setFmtFileInfoListener( this );
		}
		else if( strTag.equals( FmtSearchResult.TAG ) == true )
		{
			((FmtSearchResult) fragBindable).setFileUiListenerListener( this );
			((FmtSearchResult) fragBindable).setOnSearchSummitListener( this );
		}

		return this;
	}

	@Override
	public void onFragmentUnbinded( String strTag, FmtPOCloudBase fragUnBindable )
	{
		mFragmentBinder.unbindFragment( strTag, fragUnBindable );

		// When the folder chooser goes away and a file-info item was stored to return to, file
		// info is reopened. The stored item is cleared only after that, and nothing reopens while
		// the activity is finishing.
		if( strTag.equals( FmtHomeFolderChooser.TAG ) == true )
		{
			FmFileItem fileItem = mStatus.getReturnToFileInfoItem( );
			if( fileItem != null )
			{
				if( mActivity.isFinishing() == false )
				{
					openFileInfo( fileItem );
					mStatus.setReturnToFileInfoItem( null );
				}
			}
		}
	}

	public FmtSearchResult getSearchResult( )
	{
		// Returns null while no result fragment is bound under this tag.
		return (FmtSearchResult)mFragmentBinder.getBindingFragment( FmtSearchResult.TAG );
	}

	@Override
	public boolean isTutorialShow( )
	{
		return false;
	}

	@Override
	public boolean willTutorialShow( )
	{
		return false;
	}

	@Override
	public void showQueuedDialogs()
	{
	}

	public void onClickSearchItem( FmFileItem fileItem )
	{
		// Opens the tapped result through the drive of the current storage type.
		excuteFileItem( mHelper.getDrive( mStatus.getStorageType() ), fileItem );
	}

	@Override
	protected void openFileInfo( FmFileItem file )
	{
		// After a side panel opens, focus leaves the search field.
		super.openFileInfo( file );

		if( mSearchView != null )
		{
			mSearchView.clearFocus();
		}
	}

	@Override
	protected void openFolderChooser( ArrayList<FmFileItem> arrFileList, EFileCommand commandType )
	{
		super.openFolderChooser( arrFileList, commandType );

		if( mSearchView != null )
		{
			mSearchView.clearFocus();
		}
	}

	@Override
	public void onClickFolderChooserItem( FmFileItem item )
	{
		super.onClickFolderChooserItem( item );

		if( mSearchView != null )
		{
			mSearchView.clearFocus();
		}
	}

	@Override
	public void makeFolderChooserList( EStorageType eStorageType )
	{
		super.makeFolderChooserList( eStorageType );

		if( mSearchView != null )
		{
			mSearchView.clearFocus();
		}
	}

	@Override
	public void onChooserFolderCreated( String strFileName )
	{
	}

	@Override
	public void refreshCurrentStorage( boolean isSaveCurrentIndex ) 
	{
	}

	@Override
	public void onClickAddCowork( ArrayList<FmFileItem> arrFileList, int position ) {

	}

	@Override
	public Toolbar getToolbar( )
	{
		return null;
	}

	@Override
	public void onCurrentStorageChanged(UIHomeStatus mUIStatus) {
	}

	@Override
	public void onActionModeAttached() {

	}

	@Override
	public void onActionModeDetached() {

	}

	@Override
	public void updateToolbar()
	{

	}

	@Override
	public void onSwipeRefresh() { }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only for request code 7000, with a loader present and an ad ready, the progress dialog
		// is shown; its completion leads to doneADLoading.
		if( requestCode == 7000 && mInterstitialAdLoader != null) {
			if( mInterstitialAdLoader.isAvailableAdShow() ) {
				showADLoading();
			}
		}
	}

	private void showADLoading() {
		// The last constructor argument is passed as false.
		if( mInterProgress == null ) {
			mInterProgress = new InterstitialProgress( mActivity,
					DlgFactory.getDefaultAlertDialogStyle( mActivity ),
					 mActivity.getString( R.string.string_ad_showing ),
					this, false);
		}
		mInterProgress.showADLoading();
	}

	/**
	 * 로딩바 완료후 전면 광고 오픈
	 */
	@Override
	public void doneADLoading() {
		// Reached through showADLoading, which onActivityResult calls only after checking that
		// mInterstitialAdLoader is not null.
		mInterstitialAdLoader.showAd();
	}

	@Override
	public void sendDriveMsg(PODrive drive, int msgID, Object result) {

		// The three handled message IDs are consumed here; every other ID falls through to the
		// base class.
		switch (msgID) {
			// file does not exist
			case 1006:
				Log.i("KJS", "sendDriveMsg : MSG_FILE_NOT_EXIST");

				DlgFactory.createDefaultDialog(mActivity, mActivity.getString(R.string.noAuthority), 0, mActivity.getString(R.string.failCancelShareOrDeletedDoc), mActivity.getString(android.R.string.ok), null, null, false, null).show( );
				break;

			// return the chosen file item to the caller
			case 1008:
			{
				// The result is cast to FmFileItem and returned to the calling activity as the
				// "fileItem" extra with RESULT_OK, and the activity then finishes.
				FmFileItem fileItem = (FmFileItem) result;
				Intent intent = new Intent();
				intent.putExtra("fileItem", fileItem);
				mActivity.setResult(AppCompatActivity.RESULT_OK, intent);
				mActivity.finish();
				break;
			}

			// run the search again with the previous keyword
			case 1026:
				// Repeats OnSearchSummit's request with the fragment's stored previous keyword;
				// the spinner appears only when requestSearch returns 3.
				if (mHelper.getDrive(EStorageType.Search).requestSearch(getSearchResult().getPrevKeyword()) == 3){
					getSearchResult().showProgress();
				}
				break;

			default:
				super.sendDriveMsg(drive, msgID, result);
				break;
		}

	}

	@Override
	public void sendFileList(PODrive drive, ArrayList<FmFileItem> arList ) {
		// Drive results that arrive while no result fragment is bound are dropped.
		if( getSearchResult() == null )
		{
			return;
		}

		getSearchResult().updateData( arList );
	}

	@Override
	public void sendWebSearchList(PODrive drive, ArrayList<FmFileItem> fileItems) {

	}

	/**
	 * search button에서 enter key가 눌리거나 search button이 클릭되면
	 * 호출된다.
	 * @param searchString 입력된 검색어
 	 */
	@Override
	public void OnSearchSummit( String searchString ) {
		// The result fragment shows progress only when the Search drive's requestSearch returns 3.
		if( mHelper.getDrive( EStorageType.Search ).requestSearch( searchString ) == 3 )
		{
			getSearchResult().showProgress();
		}
		// An empty query hides the close button and any other query shows it: "" gives GONE, "abc"
		// gives VISIBLE.
		mSearchView.mCloseButton.setVisibility( ( searchString.length() != 0 ) ?  View.VISIBLE : View.GONE );
	}

	@Override
	public void refreshListAdapter() {
		FmtSearchResult fmtSearchResult = getSearchResult();
		if (fmtSearchResult != null) {
			fmtSearchResult.refreshFileAdapter();
		}
	}

	@Override
	protected void updateListItemAtIndex(int oItemIndex) {
		if( getSearchResult() != null ) getSearchResult().updateListItemAtIndex( oItemIndex );
	}

	public void onChagedOrientation(int newConfig) {

		// Collapses the floating filter menu and recomputes which way it opens.
		if (mMenuFilterManager != null || DeviceUtil.isPhone( mActivity ))
		{
			mMenuFilterManager.collapse( );
			mMenuFilterManager.setOpenDirection( );
		}

	}
}
