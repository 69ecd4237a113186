package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HMS IAP purchase record, which no registry here serves: read from its JSON.
 */
public class InAppPurchaseData {

    public interface PurchaseState {
        int PURCHASED = 0;
    }

    private final JSONObject mJson;

    public InAppPurchaseData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return mJson.optString("productId");
    }
}
