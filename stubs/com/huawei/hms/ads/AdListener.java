package com.huawei.hms.ads;

/**
 * Stand-in for the HMS Ads event listener, which no registry here serves.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
