/*
 * Holds the editor's ad state in static fields: a native banner loader, an exit-ad dialog, and an
 * interstitial loader paired with a progress dialog that shows the ad when its callback fires.
 * loadInterstitialAd must run before showInterstitialAdWithProgress; otherwise the show call
 * returns early, finishing the activity if the caller asked for that. The interstitial listener
 * and the progress callback share mContext, the finish-after-ad flag, the pause flag and the
 * immediate-show flag. When an ad closes, the activity is either finished or a new ad is requested
 * and the ad-free prompt is offered. clearData drops every loader and dialog and resets all four
 * flags.
 */
package com.privenex.office.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.privenex.CommonContext;
import com.privenex.advertisement.InterstitialProgress;
import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoEditorNativeADViewLoader;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.dialog.RecommendAdFreeDialog;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.util.CMLog;
import com.privenex.office.banner.external.EditorAdvertisementListener;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.service.dialog.DlgNativeADClose;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

public class PoEditorAd {
    /**
     * Stays null until initBannerAdv runs, and each banner method checks for null, so calls made
     * before init or after clearData do nothing.
     */
    private static PoEditorNativeADViewLoader mAdViewLoader;

    private static PoInterstitialAdLoader mInterstitialAdLoader;

    // 화면 나갈때 종료배너 노출을 위한 다이얼로그
    private static DlgNativeADClose mDlgADClose;

    /**
     * This is the activity the interstitial listener uses for preferences, the ad-free prompt and
     * finish(). It is set by loadInterstitialAd and showInterstitialAdWithProgress, and set back
     * to null after finishing or by clearData.
     */
    private static Activity	mContext;
    /**
     * When true, onInterstitialAdClosed finishes mContext instead of requesting the next ad.
     */
    private static boolean	mIsWillFinishAfterAdEnd   = false;
    /**
     * onLoadInterstitialAd consumes this once and then clears it, so ads reloaded after a close
     * are not shown automatically.
     */
    private static boolean	misInterAdShowImmediately = false;
    /**
     * While this is true, the progress callback skips showAd.
     */
    private static boolean 	mIsPause = false;
    private static InterstitialProgress mProgressDialog;
    /**
     * Set when an ad is shown while the stored prompt count is at most 3; for example, a count of
     * 3 sets it and a count of 4 does not. Only clearData resets it.
     */
    private static boolean mIsShouldAdFreeDialog	= false;

    /**
     * Throwing here keeps the class usable only through its static members.
     */
    public PoEditorAd() {
        throw new AssertionError();
    }

    //----------------------------------------------------------
    // Banner Ad
    //----------------------------------------------------------
    public static void initBannerAdv(Context context, EditorAdvertisementListener listener) {
        // Each call replaces the previous loader, the same listener receives both load and
        // schedule events, and the first request is sent right away.
        mAdViewLoader = new PoEditorNativeADViewLoader(context, PoAdvertisementGroupInfo.PoAdShowLocation.EDITOR);
        mAdViewLoader.setAdViewLoadListener(listener);
        mAdViewLoader.setAdScheduleListener(listener);
        mAdViewLoader.requestAd();
    }

    /**
     * 광고 Scheduler 초기화
     */
    public static void initScheduler() {
        if(mAdViewLoader != null)
            mAdViewLoader.initScheduler();
    }

    /**
     * AutoRefresh 시작
     */
    public static void startRefresh(boolean isPause) {
        if(mAdViewLoader != null)
            mAdViewLoader.startRefresh(isPause);
    }

    /**
     * AutoRefresh 종료
     */
    public static void cancelRefresh() {
        if(mAdViewLoader != null)
            mAdViewLoader.cancelRefresh();
    }

    /**
     * 광고 요청
     */
    public static void requestAd() {
        if(mAdViewLoader != null)
            mAdViewLoader.requestAd();
    }

    /**
     * 각 Design별로 가이드에서 요구하는 가이드 삽입 레이아웃 설정
     * @param context
     * @return : 각가의 레이아웃
     */
    public static int getCloseButtonLayout(Context context) {
        // Non-phone devices always get the tablet layout, whatever the design type is.
        if(!DeviceUtil.isPhone(context)) {
            return R.layout.editor_advertisement_banner_tablet_close_button;
        }

        int layoutResource = R.layout.editor_advertisement_banner_phone_a_close_button;
        PoAdvertisementGroupInfo advertisementGroupInfo = POAdvertisementGroupUtil.getADGroupByLocaltion(PoAdvertisementGroupInfo.PoAdShowLocation.EDITOR);
        // If there is no group info or no design, the phone A layout is the default.
        if(advertisementGroupInfo == null || advertisementGroupInfo.typeDesign == null)
            return layoutResource;

        // Both STYLE_B_TEST and STYLE_B map to the phone B layout, and every other design keeps
        // the A layout.
        switch(advertisementGroupInfo.typeDesign) {
            case STYLE_B_TEST:
                layoutResource = R.layout.editor_advertisement_banner_phone_b_close_button;
                break;
            case STYLE_B:
                layoutResource = R.layout.editor_advertisement_banner_phone_b_close_button;
                break;
        }

        return layoutResource;
    }

    /**
     * Banner AD Close 다이얼로그 생성
     * @param activity 현재 액티비티 Instance
     */
    public static void createADCloseDlg(Activity activity) {
        // This replaces any earlier dialog. OK casts the activity to UxOfficeBaseActivity, so the
        // caller must pass that type.
        mDlgADClose = new DlgNativeADClose(activity);
        mDlgADClose.setDialogListener((isOkButton, data, data2, startActivity) -> {
            if (isOkButton)
                ((UxOfficeBaseActivity)activity).closedAdDlg();
        });
        // Releases the orientation lock taken in showADCloseDlg 500 ms after the dialog is
        // dismissed.
        mDlgADClose.setDismissListener(dialog -> new Handler().postDelayed(() -> DeviceUtil.unlockOrientation(activity), 500));
        // The exit ad view is requested only when an EXIT location group exists.
        if(POAdvertisementGroupUtil.hasADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.EXIT))
            mDlgADClose.requestADView();
    }

    /**
     * Shows the exit-ad dialog made by createADCloseDlg when the user leaves the editor; its OK
     * closes the editor. Returns false when no dialog is shown (none made, an ad-free user, or the
     * activity is gone), and the caller then closes the editor itself.
     */
    public static boolean showADCloseDlg(Activity activity) {
        if (mDlgADClose == null || PoLinkServiceUtil.isAdFreeUser(activity))
            return false;

        // The lock is taken before show so the screen cannot rotate under the dialog, and it is
        // released below if show returns false.
        DeviceUtil.lockOrientation(activity);
        if (mDlgADClose.show())
            return true;

        DeviceUtil.unlockOrientation(activity);
        return false;
    }

    /**
     * 광고제거 유도 다이얼로그 노출
     */
    protected static void showRecommendAdFreeDialog() {
        // Relies on mContext, which only the interstitial methods set, and is called only after an
        // interstitial has closed.
        RecommendAdFreeDialog recommendAdFreeDialog = new RecommendAdFreeDialog(mContext);
        if (recommendAdFreeDialog.isAvailableAdFreeDialog()) {
            recommendAdFreeDialog.show();
        }
    }

    //----------------------------------------------------------
    // Interstitial Ad
    //----------------------------------------------------------
    /**
     * InterstitialAd 로딩
     * @param context
     * @param immediately 즉시 광고 노출 여부
     */
    public static void loadInterstitialAd(Activity context, boolean immediately) {
        mContext					= context;
        misInterAdShowImmediately	= immediately;
        mInterstitialAdLoader		= new PoInterstitialAdLoader(context, PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
        mInterstitialAdLoader.setInterstitialAdResultListener(new POAdvertisementInterface.InterstitialAdResultListener() {
            @Override
            public void onShowInterstitialAd() {
                CMLog.i("PoEditorAd","onShowAd()");
                // Reads the stored count of how often the ad-free prompt has been shown, and uses
                // it to decide whether isShouldAdFreeDialog should report true.
                int recommendADFreeShowCount = PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT");
                if (recommendADFreeShowCount <= 3) {
                    mIsShouldAdFreeDialog = true;
                }
            }

            @Override
            public void onLoadInterstitialAd(InterstitialAdInterface ad) {
                //즉시 광고 보기 일 경우 로딩 완료 후 인터스티셜 광고 보기
                if(misInterAdShowImmediately) {
                    // Passes finish=false and immediately=true, so the RELAUNCH_EXPOSE_NOT and
                    // app-sleeping checks apply to this automatic show.
                    showInterstitialAdWithProgress(mContext, false, true);
                    misInterAdShowImmediately = false;
                }
                CMLog.i("PoEditorAd","onLoadInterstitialAd()");
            }

            @Override
            public void onFailLoadInterstitialAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult errorResult) {
                CMLog.e("PoEditorAd","onLoadInterstitialAd()");
            }

            @Override
            public void onInterstitialAdClosed() {
                if( mIsWillFinishAfterAdEnd ) {
                    if( mContext != null ) {
                        mContext.finish();
                        mContext = null;
                    }
                    mIsWillFinishAfterAdEnd = false;
                } else if(mInterstitialAdLoader != null) {
                    mInterstitialAdLoader.requestAd();
                    showRecommendAdFreeDialog();
                }
            }

            @Override
            public void onInterstitialAdClick() {
                CMLog.d("PoEditorAd","onInterstitialAdClick()");
            }
        });

        // Sends the first request; later requests are sent from onInterstitialAdClosed.
        mInterstitialAdLoader.requestAd();
    }

    public static void showInterstitialAdWithProgress(Activity context, boolean finishActivityAfterADIsHidden, boolean immediately) {
        // Each early return still honours finishActivityAfterADIsHidden, so the caller's exit
        // happens even when no ad is shown.
        if (mInterstitialAdLoader == null || !mInterstitialAdLoader.isAvailableAdShow()) {
            CMLog.e("PoEditorAd", "showInterstitialAdWithProgress() - mInterstitialAdLoader.isAvailableAdShow() : [false]");
            if (finishActivityAfterADIsHidden)
                context.finish();
            return;
        }

        PoAdvertisementGroupInfo advertisementGroupInfo = POAdvertisementGroupUtil.getADGroupByLocaltion(PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
        if (advertisementGroupInfo == null) {
            CMLog.e("PoEditorAd", "showInterstitialAdWithProgress() - PoAdvertisementGroupInfo IS NULL");
            if (finishActivityAfterADIsHidden)
                context.finish();
            return;
        }

        // Applies only to immediate requests, which are dropped when the design is
        // RELAUNCH_EXPOSE_NOT or the app is sleeping. Non-immediate calls pass this check.
        if (immediately && (advertisementGroupInfo.typeDesign != null && advertisementGroupInfo.typeDesign.toString().equals(PoAdvertisementGroupInfo.PoAdTypeDesign.RELAUNCH_EXPOSE_NOT.toString()))
                || (immediately && CommonContext.getLifecycleListener().isAppSleeping)) {
            CMLog.e("PoEditorAd", "showInterstitialAdWithProgress() - RELAUNCH_EXPOSE_NOT");
            if (finishActivityAfterADIsHidden)
                context.finish();
            return;
        }

        // These fields are updated before the in-progress check. A second call while the progress
        // dialog is showing therefore changes the context and the finish flag without creating a
        // second dialog.
        mContext				  = context;
        mIsWillFinishAfterAdEnd   = finishActivityAfterADIsHidden;

        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        // Runs when the progress dialog's callback fires. It shows the ad only if the loader and
        // context still exist and the activity is not paused, and it clears mProgressDialog in
        // every case so that the next call can create a new one.
        mProgressDialog = new InterstitialProgress(context, DlgFactory.getDefaultAlertDialogStyle(context), context.getString(R.string.string_ad_showing), () -> {
            if(mInterstitialAdLoader != null && mContext != null && !mIsPause) {
                mInterstitialAdLoader.showAd();
                CMLog.d("PoEditorAd", "showInterstitialAdWithProgress() - mInterstitialAdLoader.showAd() - SUCCESS");
            }

            mProgressDialog = null;
        }, immediately);
        mProgressDialog.showADLoading();
    }

    public static void setActivityPause(boolean isPause) {
        mIsPause = isPause;
    }

    public static boolean isShouldAdFreeDialog() {
        return mIsShouldAdFreeDialog;
    }

    public static void clearData() {
        CMLog.e("PoEditorAd", "clearData()");
        mAdViewLoader				= null;
        mInterstitialAdLoader		= null;
        mDlgADClose 				= null;

        if(mProgressDialog != null) {
            // Detaches the progress dialog's callback before the reference is dropped.
            mProgressDialog.removeInterfaceCallback();
            mProgressDialog = null;
        }

        mContext					= null;
        mIsWillFinishAfterAdEnd		= false;
        misInterAdShowImmediately	= false;
        mIsPause					= false;
        mIsShouldAdFreeDialog		= false;
    }

    /**
     * The layout is fixed and the context argument is not used.
     */
    public static int getAdFreeLayout(Context context) {
        return R.layout.ad_free_guide_item;
    }

    public static int getAdLayout(Context context) {
        return R.layout.ad_list_item;
    }
}
