package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS rewarded ad listener, which no registry here serves.
 */
public interface RewardAdListener {
    void onRewardAdLoaded();

    void onRewardAdOpened();

    void onRewardAdStarted();

    void onRewardAdClosed();

    void onRewarded(Reward reward);

    void onRewardAdFailedToLoad(int errorCode);

    void onRewardAdCompleted();

    void onRewardAdLeftApp();
}
