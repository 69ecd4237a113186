package com.privenex.office.banner.internal.usage;

import com.privenex.office.banner.internal.InternalBaseBanner;

/**
 * The usage banner. BannerManager never picks it (isNeededUsageBanner), so it builds nothing of
 * its own.
 */
public class UsageBanner extends InternalBaseBanner {
}
