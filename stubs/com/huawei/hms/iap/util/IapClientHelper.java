package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.IapClient;

/**
 * Stand-in for the HMS IAP intent helper, which no registry here serves.
 */
public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra(IapClient.EXTRA_RETURN_CODE, -1);
    }
}
