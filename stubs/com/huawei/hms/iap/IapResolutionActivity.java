package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * Stand-in for the HMS IAP payment screen, which no registry here serves: no payment can be made,
 * so it returns at once with the purchase cancelled.
 */
public class IapResolutionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL));
        finish();
    }
}
