/*
 * Stores the views an ad layout registers; setNativeAd only makes the call-to-action view report a
 * click and an open on the ad, and only if that view was set before it.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the HMS native ad container, which no registry here serves: holds the views the
 * app registers and makes the call-to-action report a click on the ad.
 */
public class NativeView extends FrameLayout {
    private View mIconView;
    private View mTitleView;
    private View mAdSourceView;
    private View mCallToActionView;
    private View mImageView;
    private View mDescriptionView;
    private View mRatingView;
    private View mMarketView;
    private MediaView mMediaView;

    public NativeView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (mCallToActionView != null) {
            mCallToActionView.setOnClickListener(v -> nativeAd.click());
        }
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setTitleView(View view) {
        mTitleView = view;
    }

    public void setAdSourceView(View view) {
        mAdSourceView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public View getImageView() {
        return mImageView;
    }

    public void setDescriptionView(View view) {
        mDescriptionView = view;
    }

    public View getDescriptionView() {
        return mDescriptionView;
    }

    public void setRatingView(View view) {
        mRatingView = view;
    }

    public View getRatingView() {
        return mRatingView;
    }

    public void setMarketView(View view) {
        mMarketView = view;
    }

    public View getMarketView() {
        return mMarketView;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }
}
