package com.huawei.hms.iap.entity;

/**
 * Stand-in for an HMS IAP product, which no registry here serves.
 */
public class ProductInfo {
    private final String mProductId;
    private final String mProductName;
    private final String mPrice;

    public ProductInfo(String productId, String productName, String price) {
        mProductId = productId;
        mProductName = productName;
        mPrice = price;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getPrice() {
        return mPrice;
    }
}
