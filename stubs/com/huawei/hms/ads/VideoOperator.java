package com.huawei.hms.ads;

/**
 * Stand-in for the HMS Ads video controller, which no registry here serves: the plain ads of the
 * stand-in have no video.
 */
public class VideoOperator {
    public boolean hasVideo() {
        return false;
    }
}
