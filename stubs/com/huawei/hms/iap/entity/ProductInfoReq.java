package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the HMS IAP product query, which no registry here serves.
 */
public class ProductInfoReq {
    private int mPriceType;
    private List<String> mProductIds;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public void setProductIds(List<String> productIds) {
        mProductIds = productIds;
    }

    public List<String> getProductIds() {
        return mProductIds;
    }
}
