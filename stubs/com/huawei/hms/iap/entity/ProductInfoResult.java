package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the HMS IAP product answer, which no registry here serves.
 */
public class ProductInfoResult {
    private final List<ProductInfo> mProductInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        mProductInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return mProductInfoList;
    }
}
