package com.huawei.hms.ads;

/**
 * Stand-in for the HMS Ads request parameters, which no registry here serves: carries nothing.
 */
public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
