package com.privenex.office.banner;

public class BannerConstants {

    /**
     * UiBanner slides away the types from USAGE_WARNING on, so the order matters.
     */
    public enum BANNER_TYPE {
        NONE,
        OSS_BANNER,
        EXT_ADV,
        EMPTY_BANNER,
        USAGE_NOT_RESET,
        USAGE_WARNING
    }
}
