package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS Ads reward item, which no registry here serves.
 */
public class Reward {
}
