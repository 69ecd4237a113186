/*
 * Maps each banner button to a screen: the network-setting button opens the system wireless
 * settings, while every other button and the banner body open ActPayment. All of them go through
 * one helper that starts the activity from the banner's context.
 */
package com.privenex.office.banner.internal;

import android.content.Intent;
import android.provider.Settings;

import com.privenex.payment.activity.ActPayment;

/**
 * Opens the landing page of an internal banner's function: the network settings, or else the
 * ad-free purchase. The banner's expanded view closes afterwards.
 */
public class LandingPageController implements UiBanner.LandingPageListener {
    private InternalBaseBanner mBanner;

    /**
     * Must run before any click arrives, because every handler reads mBanner's context.
     */
    public void init(InternalBaseBanner banner) {
        mBanner = banner;
    }

    /**
     * The landing page starts first, and the UiBanner is told only when the banner has one.
     */
    private void open(Intent intent) {
        mBanner.mContext.startActivity(intent);
        if (mBanner.getUiBanner() != null)
            mBanner.getUiBanner().onExecutedLandingPage();
    }

    private void openPayment() {
        open(new Intent(mBanner.mContext, ActPayment.class));
    }

    @Override
    public void onAskButtonClicked() {
        openPayment();
    }

    @Override
    public void onUpgradeButtonClicked() {
        openPayment();
    }

    @Override
    public void onNetworkSettingButtonClicked() {
        open(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public void onMoreButtonClicked() {
        openPayment();
    }

    @Override
    public void onOSSButtonClicked() {
        openPayment();
    }

    @Override
    public void onBannerBodyClicked() {
        openPayment();
    }
}
