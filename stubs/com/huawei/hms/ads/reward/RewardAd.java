package com.huawei.hms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdShowDialog;

/**
 * Stand-in for the HMS rewarded ad, which no registry here serves: loads a plain ad without
 * network (a request without slot id fails as invalid, code 1) and shows it as a dialog; closing
 * the dialog completes the ad and grants the reward.
 */
public class RewardAd {
    private final Context mContext;
    private RewardAdListener mListener;
    private String mAdId;
    private boolean mLoaded;

    private RewardAd(Context context) {
        mContext = context;
    }

    public static RewardAd createRewardAdInstance(Context context) {
        return new RewardAd(context);
    }

    public void setRewardAdListener(RewardAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adId, AdParam param) {
        mAdId = adId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                mListener.onRewardAdFailedToLoad(1);
            } else {
                mLoaded = true;
                mListener.onRewardAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdShowDialog.show(mContext, mAdId, () -> {
            mListener.onRewardAdOpened();
            mListener.onRewardAdStarted();
        }, () -> {
            mListener.onRewardAdCompleted();
            mListener.onRewarded(new Reward());
            mListener.onRewardAdClosed();
        });
    }
}
