package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an HMS native ad, which no registry here serves: a plain ad whose title is its slot
 * id. A click on its call-to-action reports clicked and opened; destroy() reports closed.
 */
public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String mAdId;
    private final AdListener mListener;

    NativeAd(String adId, AdListener listener) {
        mAdId = adId;
        mListener = listener;
    }

    public String getTitle() {
        return mAdId;
    }

    public String getDescription() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator();
    }

    public Double getRating() {
        return null;
    }

    public String getMarket() {
        return null;
    }

    void click() {
        mListener.onAdClicked();
        mListener.onAdOpened();
    }

    public void destroy() {
        mListener.onAdClosed();
    }
}
