package com.privenex.advertisement.mediation;

import android.content.Context;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpADMOB;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.polink.PoAdvertisementGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the ad network for a request: the group's vendor priority order, with networks that
 * answered no-fill for the ad type moved behind those that did not. A failed network hands over to
 * the first one in that order not yet tried since the request began.
 */
public class PoAdMediation {
    private final Context mContext;
    private final PoAdNoFillDataChecker mNoFillDataChecker;
    private final List<PoAdvertisementGroupInfo.PoAdVendorType> mPriority = new ArrayList<>();
    private final List<POAdvertisementInterface> mInterfaces = new ArrayList<>();
    private final List<POAdvertisementInterface> mTried = new ArrayList<>();

    public PoAdMediation(Context context, PoAdNoFillDataChecker noFillDataChecker) {
        mContext = context;
        mNoFillDataChecker = noFillDataChecker;
    }

    public void initAdMediationPriority(PoAdvertisementGroupInfo groupInfo) {
        mPriority.clear();
        if (groupInfo != null && groupInfo.vendorPriorityList != null) {
            mPriority.addAll(groupInfo.vendorPriorityList);
        }
    }

    /**
     * Networks without an implementation here are left out.
     */
    public void createADInterface() {
        mInterfaces.clear();
        for (PoAdvertisementGroupInfo.PoAdVendorType vendor : mPriority) {
            if (vendor == PoAdvertisementGroupInfo.PoAdVendorType.ADMOB) {
                mInterfaces.add(new POAdvertisementImpADMOB(mContext));
            }
        }
    }

    public POAdvertisementInterface mediationAdNetwork(POAdvertisementInterface failedInterface, POAdvertisementDefine.AdType adType) {
        List<POAdvertisementInterface> order = new ArrayList<>(mInterfaces);
        Collections.sort(order, (a, b) -> mNoFillDataChecker.getNoFillCount(adType, a.getAdVendor()) - mNoFillDataChecker.getNoFillCount(adType, b.getAdVendor()));
        if (failedInterface == null) {
            mTried.clear();
        } else {
            mTried.add(failedInterface);
        }
        order.removeAll(mTried);
        return order.isEmpty() ? null : order.get(0);
    }

    public boolean isAvailableErrorForMediation(POAdvertisementDefine.AdErrorResult errorResult) {
        return errorResult != POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;
    }
}
