/*
 * Loads banner ads through mediation and refreshes them on a timer. Each request first destroys
 * the previous network interface, then asks mediation for an interface, registers this loader for
 * banner results and sends the request. A success stores the view, schedules a full-interval
 * refresh and tells the banner listener. A failure tells the listener, may schedule a
 * half-interval refresh, records no-fill and may retry mediation with the failing interface.
 * Refresh ticks go back through requestAd, and lifecycle calls are forwarded to the current
 * interface.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.util.PoLinkServiceUtil;

public class PoBannerAdViewLoader extends PoADViewLoader implements POAdvertisementInterface.BannerAdViewLoadResultListener {

    /**
     * Network interface of the latest banner request; the resume, pause and destroy calls go to
     * it.
     */
    @Nullable
    private POAdvertisementInterface mCurrentADInterface;

    public PoBannerAdViewLoader(@NonNull Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    public void requestAd() {
        if (mAdGroupInfo == null) {
            return;
        }

        if (PoLinkServiceUtil.isAdFreeUser(mContext)) {
            return;
        }

        // Passing null marks a fresh request rather than a mediation retry.
        requestAd(null);
    }

    @Override
    public void showAd() {
    }

    @Override
    public boolean isAvailableAdShow() {
        // Checks only for a loaded view; ad-free status is checked earlier, in requestAd.
        return mLoadAdView != null;
    }


    private void requestAd(final POAdvertisementInterface fialedInterface) {
        //Mediation에 따른 Ad Network 처리
        if (mCurrentADInterface != null) {
            // The previous banner is torn down before another is fetched, including on refresh
            // ticks and mediation retries.
            mCurrentADInterface.onDestroy();
        }

        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(fialedInterface, getAdType());
        if (adInterface == null) {
            return;
        }

        mCurrentADInterface = adInterface;
        mCurrentADInterface.registerBannerAdResultListener(this);
        mCurrentADInterface.requestBannerAD(getAdvertiseInfo());
        PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation.toString() + ": Banner Ad Request. adType : " + mCurrentADInterface.getAdVendor());
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.BANNER;
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // Banner requests are sent with no layout info, unlike the native loaders.
        return null;
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adview) {
        PoAdLogUtils.makeToast(mContext, TAG, "onSuccessLoadBannerAd ");
        // Stores the view, then schedules the next refresh at the full interval before telling the
        // listener.
        mLoadAdView = adview;
        //광고 Refresh
        startRefresh(true);

        if (mBannerAdViewLoadListener != null) {
            mBannerAdViewLoadListener.onSuccessLoadAd(adInterface, adview);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the current network interface; the base implementation has nothing to release.
        if (mCurrentADInterface != null) {
            mCurrentADInterface.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (mCurrentADInterface != null) {
            mCurrentADInterface.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mCurrentADInterface != null) {
            mCurrentADInterface.onPause();
        }
    }

    @Override
    public void onFailLoadAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult) {

        PoAdLogUtils.makeToast(mContext, TAG, "onFailLoadBannerAd : " + adInterface.getAdVendor().toString() + " error : " + errorResult.getDescription());

        //AD 요청 실패 시 callback을 받아 처리해야 할 사항
        if (mBannerAdViewLoadListener != null) {
            mBannerAdViewLoadListener.onFailLoadAd(adInterface, errorResult);
        }

        //광고 Refresh
        if (errorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD || errorResult == POAdvertisementDefine.AdErrorResult.NETWORK_ERROR) {
            // A failure refresh uses half the configured interval.
            startRefresh(false);
        }

        //No Filled 값 기록
        if (errorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD) {
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), adInterface.getAdVendor());
        }

        //Mediation 처리
        if (mPoAdMediation.isAvailableErrorForMediation(errorResult)) {
            // Passes the failed interface to mediation; the retry also destroys
            // mCurrentADInterface before asking.
            requestAd(adInterface);
        }
    }

    @Override
    public void onAdClicked(POAdvertisementInterface adInterface) {
        //AD클릭 된 경우
        if(mBannerAdViewLoadListener != null) {
            mBannerAdViewLoadListener.onAdClicked(adInterface);
        }
    }

    @Override
    public void OnTick() {
        PoAdLogUtils.LOGD(TAG, "Refresh Start");
        // Goes through the public requestAd, so the group check and the ad-free check run again on
        // every refresh.
        requestAd();
    }
}
