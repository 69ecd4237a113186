/*
 * Shared enums of the ad code: the vendor, the kind of ad a request is for, and the error results
 * that adapters convert their network codes into.
 */
package com.privenex.advertisement.info;

public class POAdvertisementDefine {

    public enum AdVendor {
        ADMOB
    }

    public enum AdType {
        NONE,
        BANNER,
        NATIVE_MY_POLARIS_DRIVE,
        NATIVE_EDITOR_ALLTIME,
        NATIVE_CLOSE_DIALOG,
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    /**
     * Each result carries a short readable description, returned by getDescription.
     */
    public enum AdErrorResult {
        INTERNAL_ERROR("internal error"),
        INVALID_REQUEST("invalid request"),
        NETWORK_ERROR("network error"),
        NO_FILLED_AD("no fill"),
        UNKNOWN_ERROR("unknown error"),
        NOT_IMPLEMENT_ERROR("not implemented");

        private final String mDescription;

        AdErrorResult(String description) {
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }
    }
}
