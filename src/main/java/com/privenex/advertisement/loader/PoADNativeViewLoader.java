/*
 * Loads native ad views for one show location through mediation and reports the results to the
 * native listener set on the base loader. requestAd returns early when there is no group config or
 * the user is ad-free; otherwise it asks mPoAdMediation for a network interface, registers this
 * loader as that interface's result listener and sends the native request. A success stores the
 * view in mLoadAdView. A failure notifies the listener, may schedule a half-interval refresh,
 * records no-fill and can retry mediation with the interface that failed. Subclasses supply the ad
 * type and the layout info.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.util.PoLinkServiceUtil;

abstract class PoADNativeViewLoader extends PoADViewLoader implements POAdvertisementInterface.NativeAdViewLoadResultListener {

    /**
     * True once a native request has actually been sent; the early returns in requestAd leave it
     * unchanged.
     */
    protected boolean mIsRequestAd;
    /**
     * Interface used by the latest mediated request; onDestroy releases it.
     */
    private POAdvertisementInterface mAdvertisementInterface;

    PoADNativeViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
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

        requestAd(null);
    }

    @Override
    public boolean isAvailableAdShow() {

        if (PoLinkServiceUtil.isAdFreeUser(mContext)) {
            return false;
        }

        // Ad-free users get false even when a view is already loaded; otherwise a view exists only
        // after onSuccessLoadAd stored one.
        return mLoadAdView != null ? true : false;
    }

    @Override
    public void showAd() {
        //Native형 Ad는 View가 생성되는 시점에서 보여지므로 별도의 작업 없음.
    }

    private void requestAd(final POAdvertisementInterface fialedInterface) {
        // fialedInterface is null on a fresh request and is the failing interface on a mediation
        // retry; a null result means there is no network to ask, so the loader's state is left as
        // it was.
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(fialedInterface, getAdType());
        if (adInterface == null) {
            return;
        }

        // Cleared first, so isAvailableAdShow reports false until this request succeeds.
        mLoadAdView = null;
        mAdvertisementInterface = adInterface;
        mAdvertisementInterface.registerAdViewLoadResultListener(this);
        mAdvertisementInterface.requestNativeAD(getAdvertiseInfo());
        PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation.toString() + ": Native Ad Request. adType : " + adInterface.getAdVendor());

        mIsRequestAd = true;
    }

    /********************************************************************************
     * Ad 관련 Callback
     ********************************************************************************/
    @Override
    public void onAdClicked() {
        PoAdLogUtils.LOGD(TAG, "onAdClicked");
        if (mAdViewLoadListener != null) {
            mAdViewLoadListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        PoAdLogUtils.LOGD(TAG, "onAdClosed");
        if (mAdViewLoadListener != null) {
            mAdViewLoadListener.onAdClosed();
        }
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView) {
        PoAdLogUtils.makeToast(mContext, TAG, "onSuccessLoadAd ");
        // No refresh is started here; the subclasses that refresh after a success call
        // startRefresh themselves.
        mLoadAdView = adView;

        if (mAdViewLoadListener != null) {
            mAdViewLoadListener.onSuccessLoadAd(adInterface, mLoadAdView);
        }
    }

    @Override
    public void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult) {


        PoAdLogUtils.makeToast(mContext, TAG, "onFailLoadNativeAd : " + adInterface.getAdVendor().toString() + " error : " + errorResult.getDescription());

        //AD 요청 실패 시 callback을 받아 처리해야 할 사항
        if (mAdViewLoadListener != null) {
            mAdViewLoadListener.onFailLoadNativeAd(adInterface, errorResult);
        }

        //광고 Refresh
        if (errorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD || errorResult == POAdvertisementDefine.AdErrorResult.NETWORK_ERROR) {
            // A failure refresh runs at half the configured interval, e.g. autoRefresh 60 gives
            // 30000 instead of 60000.
            startRefresh(false);
        }

        //No Filled 값 기록
        if (errorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD) {
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), adInterface.getAdVendor());
        }

        //Mediation 처리
        if (mPoAdMediation.isAvailableErrorForMediation(errorResult)) {
            // Runs after the refresh is scheduled, so a mediation retry and a pending refresh tick
            // can both be outstanding.
            requestAd(adInterface);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdvertisementInterface != null) {
            mAdvertisementInterface.onDestroy();
        }
    }
}
