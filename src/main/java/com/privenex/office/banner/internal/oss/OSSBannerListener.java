/*
 * Keeps one lazily created shared instance that forwards each banner content it receives to the
 * listener set last. BannerBuilder registers its UiBanner and then posts the content to the main
 * loop, so the content goes to whichever listener is current when the post runs, and it is dropped
 * when none is set.
 */
package com.privenex.office.banner.internal.oss;

import com.privenex.office.banner.BannerConstants;
import com.privenex.office.banner.internal.BannerBuilder;

/**
 * Single shared bridge from the OSS banner's content to one UI listener; null silences it.
 */
public class OSSBannerListener implements BannerBuilder.BannerTypeListener {
    private static OSSBannerListener mInstance;

    private BannerBuilder.BannerTypeListener mListener;

    private OSSBannerListener() {}

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static OSSBannerListener getInstance() {
        if (mInstance == null)
            mInstance = new OSSBannerListener();

        return mInstance;
    }

    public void setUIListener(BannerBuilder.BannerTypeListener listener) {
        mListener = listener;
    }

    @Override
    public void onBannerTypeDetermined(String description, String fullDesc, int callKeyValue, BannerConstants.BANNER_TYPE type,
                                       BannerBuilder.FUNCTION_TYPE functionType, boolean isOtherApp, String fileFormat) {
        if (mListener != null)
            mListener.onBannerTypeDetermined(description, fullDesc, callKeyValue, type, functionType, isOtherApp, fileFormat);
    }
}
