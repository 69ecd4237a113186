package com.privenex.office.banner.internal.oss;

import android.content.Context;
import android.view.ViewGroup;

import com.privenex.office.banner.internal.InternalBaseBanner;

/**
 * The internal banner BannerManager builds when no ad banner applies.
 */
public class OSSBanner extends InternalBaseBanner {

    @Override
    public void build(Context context, ViewGroup parent) {
        super.build(context, parent);
        setBanner(false, null);
    }
}
