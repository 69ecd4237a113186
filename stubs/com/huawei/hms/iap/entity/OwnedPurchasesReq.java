package com.huawei.hms.iap.entity;

/**
 * Stand-in for the HMS IAP owned-purchase query, which no registry here serves.
 */
public class OwnedPurchasesReq {
    private int mPriceType;
    private String mContinuationToken;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public void setContinuationToken(String continuationToken) {
        mContinuationToken = continuationToken;
    }
}
