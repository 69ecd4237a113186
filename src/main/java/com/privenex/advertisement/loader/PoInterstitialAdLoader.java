/*
 * Drives one interstitial request through mediation. requestAd asks PoAdMediation for a network,
 * registers itself as that network's listener and starts the load; each result is then passed on
 * to the inherited interstitial listener. A failed load records no-fill counts and, unless the
 * error was a network error, asks mediation for the next untried network. The chain ends when
 * mediation has no network left. showAd shows the ad only if the current network reports it
 * loaded.
 */
package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.util.PoLinkServiceUtil;

/**
 * Loads a full-screen ad through mediation and shows it on request. Results go to the interstitial
 * listener.
 */
public class PoInterstitialAdLoader extends PoADViewLoader implements POAdvertisementInterface.InterstitialAdResultListener {

    /**
     * The network of the latest request; both the availability check and showAd read it.
     */
    private POAdvertisementInterface mCurrentADInterface;

    public PoInterstitialAdLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    public void requestAd() {
        // When there is no group for this location or the user is ad-free, no request is made at
        // all.
        if (mAdGroupInfo == null || PoLinkServiceUtil.isAdFreeUser(mContext)) {
            return;
        }
        // Passing null marks a fresh request, which makes mediation clear its list of tried
        // networks.
        requestAd(null);
    }

    private void requestAd(POAdvertisementInterface failedInterface) {
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(failedInterface, getAdType());
        // Null once every network has been tried, which ends the fallback chain.
        if (adInterface == null) {
            return;
        }
        mCurrentADInterface = adInterface;
        mCurrentADInterface.registerInterstitialAdResultListener(this);
        mCurrentADInterface.requestInterstitialAd(getAdvertiseInfo());
        PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation + ": Interstitial Ad Request. adType : " + adInterface.getAdVendor());
    }

    @Override
    public boolean isAvailableAdShow() {
        // The ad-free state is checked again at show time, not only at request time.
        return !PoLinkServiceUtil.isAdFreeUser(mContext) && mCurrentADInterface != null && mCurrentADInterface.isInterstitialAdLoaded();
    }

    @Override
    public void showAd() {
        if (isAvailableAdShow()) {
            mCurrentADInterface.showInterstitialAd();
        }
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.INTERSTITIAL;
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return new POAdvertisementInfo.Builder(mContext, getAdType()).create();
    }

    /**
     * This callback and the ones below pass results on only when a listener is set.
     */
    @Override
    public void onLoadInterstitialAd(InterstitialAdInterface adInterface) {
        if (mInterstitialAdResultListener != null) {
            mInterstitialAdResultListener.onLoadInterstitialAd(adInterface);
        }
    }

    @Override
    public void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult) {
        if (mInterstitialAdResultListener != null) {
            mInterstitialAdResultListener.onFailLoadInterstitialAd(adInterface, errorResult);
        }
        // A no-fill count for this vendor moves it behind the other vendors in later mediation
        // orders for this ad type.
        if (errorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD) {
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), adInterface.getAdVendor());
        }
        // For any error except NETWORK_ERROR, the failed network goes onto the tried list and the
        // next one is requested. Example: with only AdMob, a no-fill marks AdMob as tried,
        // mediation returns null, and the chain stops.
        if (mPoAdMediation.isAvailableErrorForMediation(errorResult)) {
            requestAd(adInterface);
        }
    }

    @Override
    public void onShowInterstitialAd() {
        if (mInterstitialAdResultListener != null) {
            mInterstitialAdResultListener.onShowInterstitialAd();
        }
    }

    @Override
    public void onInterstitialAdClosed() {
        if (mInterstitialAdResultListener != null) {
            mInterstitialAdResultListener.onInterstitialAdClosed();
        }
    }

    @Override
    public void onInterstitialAdClick() {
        if (mInterstitialAdResultListener != null) {
            mInterstitialAdResultListener.onInterstitialAdClick();
        }
    }
}
