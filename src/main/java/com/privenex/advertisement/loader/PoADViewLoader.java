/*
 * Base for ad loaders bound to one show location. The constructor looks up the group config,
 * builds a mediation helper that shares a no-fill checker with the loader, and makes this loader
 * the scheduler's tick target. Subclasses implement requesting, showing and availability, and
 * supply the ad type and layout info. They receive network results and forward them to the
 * listeners stored by the setters here. startRefresh arms the scheduler from the group's
 * autoRefresh value, and cancelRefresh stops it.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.advertisement.mediation.PoAdMediation;
import com.privenex.advertisement.mediation.PoAdNoFillDataChecker;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.service.schedule.PoRXScheduler;
import com.privenex.service.schedule.PoScheduleListener;

public abstract class PoADViewLoader implements PoScheduleListener {
    /**
     * Used for logging by the subclasses too, unless a subclass declares its own TAG.
     */
    public static final String TAG = PoADViewLoader.class.getSimpleName();

    @NonNull
    protected Context mContext;

    @NonNull
    PoAdMediation mPoAdMediation;
    @Nullable
    PoAdvertisementGroupInfo mAdGroupInfo;
    @NonNull
    PoAdNoFillDataChecker mAdNoFillDataChecker;

    /**
     * The loaded ad view; null until a load succeeds, and reset by the native loaders before each
     * new request.
     */
    @Nullable
    View mLoadAdView;

    @Nullable
    POAdvertisementInterface.NativeAdViewLoadResultListener mAdViewLoadListener;
    @Nullable
    POAdvertisementInterface.BannerAdViewLoadResultListener mBannerAdViewLoadListener;
    @Nullable
    POAdvertisementInterface.InterstitialAdResultListener mInterstitialAdResultListener;
    @Nullable
    PoScheduleListener mAdScheduleListener;
    @Nullable
    POAdvertisementInterface.RewardedAdResultListener mRewardedAdListener;

    @NonNull
    private PoRXScheduler mScheduler;


    PoADViewLoader(@NonNull Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        mContext = context;
        mScheduler = new PoRXScheduler();
        mAdNoFillDataChecker = new PoAdNoFillDataChecker();

        // Null when no group matches the location; the subclasses' requestAd then does nothing and
        // startRefresh schedules nothing.
        mAdGroupInfo = POAdvertisementGroupUtil.getADGroupByLocaltion(showLocation);
        // The checker is created first because mediation is constructed with it, so the no-fill
        // values the loaders record go to the same object mediation holds.
        mPoAdMediation = new PoAdMediation(this.mContext, mAdNoFillDataChecker);
        mPoAdMediation.initAdMediationPriority(mAdGroupInfo);
        mPoAdMediation.createADInterface();

        // Registers this loader as the tick target before any refresh can be started.
        initScheduler();
    }

    public abstract void requestAd();

    public abstract void showAd();

    public abstract boolean isAvailableAdShow();

    public void setAdViewLoadListener(POAdvertisementInterface.NativeAdViewLoadResultListener listener) {
        mAdViewLoadListener = listener;
    }

    public void setInterstitialAdResultListener(POAdvertisementInterface.InterstitialAdResultListener listener) {
        mInterstitialAdResultListener = listener;
    }

    public void setRewardedAdResultListener(POAdvertisementInterface.RewardedAdResultListener listener) {
        mRewardedAdListener = listener;
    }

    public void setBannerAdViewLoadListener(POAdvertisementInterface.BannerAdViewLoadResultListener listener) {
        mBannerAdViewLoadListener = listener;
    }

    public void setAdScheduleListener(PoScheduleListener listener) {
        mAdScheduleListener = listener;
    }

    public PoAdvertisementGroupInfo getADGroupInfo() {
        return mAdGroupInfo;
    }

    public View getAdView() {
        return mLoadAdView;
    }

    public void initScheduler() {
        mScheduler.setListener(this);
    }

    /**
     * This also drops the tick listener, so a tick already under way is not delivered; the next
     * startRefresh sets it again.
     */
    public void cancelRefresh() {
        PoAdLogUtils.LOGD(TAG, "CancelRefresh");
        mScheduler.cancel();
        mScheduler.removeListener();
    }

    public void startRefresh(boolean isSuccess) {
        if (mAdGroupInfo != null) {

            //실패 시 Refresh Schedule 시간의 1/2 시간으로 실행한다.
            int refreshTime = mAdGroupInfo.autoRefresh * 1000;
            if (!isSuccess) {
                refreshTime = refreshTime / 2;
            }

            // A zero or negative autoRefresh yields no schedule, which turns refresh off.
            if (refreshTime > 0) {
                PoAdLogUtils.LOGD(TAG, "RefreshTime:" + refreshTime);
                // The listener is set again because cancelRefresh removes it.
                initScheduler();
                mScheduler.startSchedule(refreshTime, false);
            }
        }
    }

    /**
     * Lifecycle hooks are no-ops here; the banner loader forwards them to its network interface.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public void OnTick() {

    }

    protected abstract POAdvertisementDefine.AdType getAdType();

    protected abstract POAdvertisementInfo getAdvertiseInfo();
}
