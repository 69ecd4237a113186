package com.privenex.office.banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the editor banners in sequence by the number of ad banners shown so far: two ad banners,
 * then the OSS banner.
 */
public class BannerSwitcher {
    private final List<BannerConstants.BANNER_TYPE> mAdvList = new ArrayList<>();

    public BannerSwitcher(Context context) {
    }

    public void initAdvList() {
        mAdvList.clear();
        mAdvList.add(BannerConstants.BANNER_TYPE.EXT_ADV);
        mAdvList.add(BannerConstants.BANNER_TYPE.EXT_ADV);
        mAdvList.add(BannerConstants.BANNER_TYPE.OSS_BANNER);
    }

    public BannerConstants.BANNER_TYPE getCurrentType(int showCount) {
        return mAdvList.get(Math.abs(showCount) % mAdvList.size());
    }
}
