package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS native ad loader, which no registry here serves: without network it hands
 * back a plain ad built from the request. A request without slot id fails as invalid (code 1); a
 * test may make loads fail with another code (3 is no fill).
 */
public class NativeAdLoader {
    private static int sTestErrorCode = -1;

    private final String mAdId;
    private NativeAd.NativeAdLoadedListener mLoadedListener;
    private AdListener mAdListener = new AdListener();

    private NativeAdLoader(String adId) {
        mAdId = adId;
    }

    public static void setTestErrorCode(int errorCode) {
        sTestErrorCode = errorCode;
    }

    public void loadAd(AdParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int errorCode = TextUtils.isEmpty(mAdId) ? 1 : sTestErrorCode;
            if (errorCode >= 0) {
                mAdListener.onAdFailed(errorCode);
                return;
            }
            if (mLoadedListener != null) {
                mLoadedListener.onNativeAdLoaded(new NativeAd(mAdId, mAdListener));
            }
            mAdListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final NativeAdLoader mLoader;

        public Builder(Context context, String adId) {
            mLoader = new NativeAdLoader(adId);
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            mLoader.mLoadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            mLoader.mAdListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return mLoader;
        }
    }
}
