package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the HMS IAP client, which no registry here serves. It answers unpaid: the
 * environment is ready, no purchase is owned, each queried product is offered with a price, and a
 * purchase runs IapResolutionActivity, which comes back cancelled. Only a test may set owned
 * purchases.
 */
public class IapClient {

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
        int IN_APP_NONCONSUMABLE = 1;
    }

    static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    static final String EXTRA_SIGNATURE = "inAppDataSignature";
    public static final String EXTRA_RETURN_CODE = "returnCode";

    private static final List<String> sOwnedData = new ArrayList<>();
    private static final List<String> sOwnedSignatures = new ArrayList<>();

    private final Activity mActivity;

    IapClient(Activity activity) {
        mActivity = activity;
    }

    public static void setTestOwnedPurchase(String purchaseData, String signature) {
        sOwnedData.clear();
        sOwnedSignatures.clear();
        if (purchaseData != null) {
            sOwnedData.add(purchaseData);
            sOwnedSignatures.add(signature);
        }
    }

    public Task<Boolean> isEnvReady() {
        return Task.forResult(true);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(sOwnedData), new ArrayList<>(sOwnedSignatures)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds() == null ? Collections.<String>emptyList() : req.getProductIds()) {
            products.add(new ProductInfo(productId, "Remove ads", "US$2.99"));
        }
        return Task.forResult(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent resolution = new Intent(mActivity, IapResolutionActivity.class);
        return Task.forResult(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, resolution)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, -1), data.getStringExtra(EXTRA_PURCHASE_DATA), data.getStringExtra(EXTRA_SIGNATURE));
    }
}
