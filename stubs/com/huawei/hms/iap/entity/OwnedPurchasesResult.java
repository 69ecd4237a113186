package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the HMS IAP owned-purchase answer, which no registry here serves: one page, no
 * continuation.
 */
public class OwnedPurchasesResult {
    private final List<String> mPurchaseDataList;
    private final List<String> mSignatureList;

    public OwnedPurchasesResult(List<String> purchaseDataList, List<String> signatureList) {
        mPurchaseDataList = purchaseDataList;
        mSignatureList = signatureList;
    }

    public List<String> getInAppPurchaseDataList() {
        return mPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return mSignatureList;
    }

    public String getContinuationToken() {
        return null;
    }
}
