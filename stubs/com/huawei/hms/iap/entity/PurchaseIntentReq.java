package com.huawei.hms.iap.entity;

/**
 * Stand-in for the HMS IAP purchase request, which no registry here serves.
 */
public class PurchaseIntentReq {
    private int mPriceType;
    private String mProductId;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
