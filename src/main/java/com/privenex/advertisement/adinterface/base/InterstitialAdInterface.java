/*
 * The two calls a loader needs to show a loaded full-screen ad.
 */
package com.privenex.advertisement.adinterface.base;

public interface InterstitialAdInterface {
    boolean isInterstitialAdLoaded();

    void showInterstitialAd();
}
