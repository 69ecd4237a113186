/*
 * Base for the adapter of one ad network. The constructor fills an EnumMap of ad unit ids by
 * calling the subclass's registerADUnitId. Loaders then register a listener for each kind of ad
 * and call a request method, and the subclass reports back through the listener set for that kind.
 * Only one listener of each kind is held, so a later registration replaces the earlier one.
 */
package com.privenex.advertisement.adinterface.base;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;

import java.util.EnumMap;
import java.util.Map;

/**
 * One ad network. Subclasses register their unit id per ad type and report results to the
 * registered listeners.
 */
public abstract class POAdvertisementInterface implements InterstitialAdInterface {

    public interface NativeAdViewLoadResultListener {
        void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView);

        void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult);

        void onAdClicked();

        void onAdClosed();
    }

    public interface BannerAdViewLoadResultListener {
        void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView);

        void onFailLoadAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult);

        void onAdClicked(POAdvertisementInterface adInterface);
    }

    public interface InterstitialAdResultListener {
        void onLoadInterstitialAd(InterstitialAdInterface adInterface);

        void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult);

        void onShowInterstitialAd();

        void onInterstitialAdClosed();

        void onInterstitialAdClick();
    }

    public interface RewardedAdResultListener {
        void onLoadRewardedAd(RewardedAdInterface adInterface);

        void onFailLoadRewardedAd(RewardedAdInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult);

        void onRewardedAdStarted();

        void onRewardedAdClosed();

        void onRewarded();
    }

    protected Context mContext;
    protected Map<POAdvertisementDefine.AdType, String> mAdUnitIDMap;
    /**
     * Each listener stays null until its register method is called, so a result reported before
     * then has no receiver.
     */
    protected NativeAdViewLoadResultListener mADViewResultListener;
    protected BannerAdViewLoadResultListener mBannerAdViewLoadResultListener;
    protected InterstitialAdResultListener mInterstitialAdResultListener;
    protected RewardedAdResultListener mRewardedAdResultListener;

    public POAdvertisementInterface(Context context) {
        mContext = context;
        // registerADUnitId runs inside this constructor, before the subclass's own field
        // initializers run, so an override can rely only on mContext and mAdUnitIDMap and not on
        // subclass fields.
        mAdUnitIDMap = new EnumMap<>(POAdvertisementDefine.AdType.class);
        registerADUnitId();
    }

    public abstract POAdvertisementDefine.AdVendor getAdVendor();

    protected abstract void registerADUnitId();

    /**
     * Maps a network's numeric error code onto the shared AdErrorResult values, such as
     * NO_FILLED_AD, that the loaders act on.
     */
    protected abstract POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode);

    public abstract void requestNativeAD(POAdvertisementInfo poAdvertisementInfo);

    public abstract void requestBannerAD(POAdvertisementInfo poAdvertisementInfo);

    public abstract void requestInterstitialAd(POAdvertisementInfo poAdvertisementInfo);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * Each register method overwrites its single field, so this replaces any listener set before.
     */
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener listener) {
        mADViewResultListener = listener;
    }

    public void registerBannerAdResultListener(BannerAdViewLoadResultListener listener) {
        mBannerAdViewLoadResultListener = listener;
    }

    public void registerInterstitialAdResultListener(InterstitialAdResultListener listener) {
        mInterstitialAdResultListener = listener;
    }

    public void registerRewardedAdResultListener(RewardedAdResultListener listener) {
        mRewardedAdResultListener = listener;
    }
}
