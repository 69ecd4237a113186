/*
 * Load, check and show steps of a rewarded ad, the type RewardedAdResultListener reports about.
 */
package com.privenex.advertisement.adinterface.base;

import com.privenex.advertisement.info.POAdvertisementInfo;

public interface RewardedAdInterface {
    boolean isRewardedAdLoaded();

    void showRewardedAd();

    void requestRewardedAd(POAdvertisementInfo poAdvertisementInfo);
}
