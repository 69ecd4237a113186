package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for an HMS Ads image asset, which no registry here serves.
 */
public class Image {
    private final Drawable mDrawable;

    public Image(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
