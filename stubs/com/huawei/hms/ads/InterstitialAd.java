package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the HMS Ads interstitial, which no registry here serves: loads a plain ad without
 * network (a request without slot id fails as invalid) and shows it as a dialog.
 */
public class InterstitialAd {
    private final Context mContext;
    private String mAdId;
    private AdListener mListener = new AdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                mListener.onAdFailed(1);
            } else {
                mLoaded = true;
                mListener.onAdLoaded();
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
        AdShowDialog.show(mContext, mAdId, () -> mListener.onAdOpened(), () -> mListener.onAdClosed());
    }
}
