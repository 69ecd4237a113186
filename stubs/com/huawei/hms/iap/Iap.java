package com.huawei.hms.iap;

import android.app.Activity;

/**
 * Stand-in for the HMS IAP entry point, which no registry here serves.
 */
public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
