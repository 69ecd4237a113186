package com.privenex.advertisement.mediation;

import com.privenex.advertisement.info.POAdvertisementDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the no-fill answers of each network per ad type, so mediation can try the networks that
 * fill first.
 */
public class PoAdNoFillDataChecker {
    private final Map<String, Integer> mNoFillCount = new HashMap<>();

    public void setNoFillDataValue(POAdvertisementDefine.AdType adType, POAdvertisementDefine.AdVendor vendor) {
        mNoFillCount.put(key(adType, vendor), getNoFillCount(adType, vendor) + 1);
    }

    int getNoFillCount(POAdvertisementDefine.AdType adType, POAdvertisementDefine.AdVendor vendor) {
        Integer count = mNoFillCount.get(key(adType, vendor));
        return count == null ? 0 : count;
    }

    private static String key(POAdvertisementDefine.AdType adType, POAdvertisementDefine.AdVendor vendor) {
        return adType + "/" + vendor;
    }
}
