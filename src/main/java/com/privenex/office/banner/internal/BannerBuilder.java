package com.privenex.office.banner.internal;

import android.os.Handler;
import android.os.Looper;

import com.privenex.office.banner.BannerConstants;
import com.privenex.office.banner.internal.oss.OSSBannerListener;
import com.privenex.office.reader.team.R;

/**
 * Decides what an internal banner says and what its button does: the OSS banner with its OSS
 * function. The result reaches the banner through OSSBannerListener on the next main-loop turn,
 * so an editor ad requested meanwhile (which clears that listener) keeps it from showing.
 */
public class BannerBuilder {

    public interface BannerTypeListener {
        void onBannerTypeDetermined(String description, String fullDesc, int callKeyValue,
                                    BannerConstants.BANNER_TYPE type, FUNCTION_TYPE functionType,
                                    boolean isOtherApp, String fileFormat);
    }

    public enum FUNCTION_TYPE {
        ASK,
        UPGRADE,
        NETWORK_SETTING,
        MORE,
        OSS_FUNCTION
    }

    private final UiBanner mBanner;

    public BannerBuilder(UiBanner banner) {
        mBanner = banner;
    }

    public void startToBuild(boolean isOtherApp, String fileFormat) {
        String description = mBanner.getResources().getString(R.string.banner_oss_description);
        OSSBannerListener.getInstance().setUIListener(mBanner);
        new Handler(Looper.getMainLooper()).post(() -> OSSBannerListener.getInstance().onBannerTypeDetermined(description, description, 0,
                BannerConstants.BANNER_TYPE.OSS_BANNER, FUNCTION_TYPE.OSS_FUNCTION, isOtherApp, fileFormat));
    }
}
