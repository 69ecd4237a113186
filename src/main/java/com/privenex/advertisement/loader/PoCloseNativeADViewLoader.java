/*
 * Native loader for the close-dialog ad. It fixes the ad type, builds layout info that maps the
 * views of the close-dialog layout, and remembers the interface of the last successful load.
 * refreshExpiedAd uses that interface to request a new native ad directly, without going through
 * mediation, and isRequestedAd reports whether a mediated request was ever sent. Successes here
 * start no refresh timer.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;

public class PoCloseNativeADViewLoader extends PoADNativeViewLoader {

    /**
     * Separate from the base loader's private field of the same name; set only on success, so
     * refreshExpiedAd asks a network that has already filled.
     */
    private POAdvertisementInterface mAdvertisementInterface;

    public PoCloseNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }


    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG;
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return new POAdvertisementInfo.Builder(mContext, getAdType())
                .setLayoutID(R.layout.advertisement_close_context)
                .seticonImageID(R.id.adIcon)
                .setIconViewContainerID(R.id.iconFrame)
                .settitleID(R.id.adTitle)
                .setmainImageID(R.id.ad_image)
                .setcallToActionBtnID(R.id.ad_call_to_action)
                .setinstallStarsID(R.id.ad_stars)
                .setbodyTextID(R.id.ad_bodytext)
                .setStoreID(R.id.ad_store)
                .setMultiImageHolderID(R.id.scroll_image_holder)
                .setMediaID(R.id.ad_mediaview_container)
                .setRightPlaceAdBadgeID(R.id.ivFANAdBadge)
                .setPrivacyImageID(R.id.imagePrivacy)
                .create();
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adview) {
        super.onSuccessLoadAd(adInterface, adview);
        mAdvertisementInterface = adInterface;
    }

    /**
     * Does nothing before the first success. It clears the view so isAvailableAdShow is false
     * until the reload arrives, and it neither sets mIsRequestAd nor runs the ad-free check.
     */
    public void refreshExpiedAd() {
        if (mAdvertisementInterface != null) {
            mLoadAdView = null;
            mAdvertisementInterface.registerAdViewLoadResultListener(this);
            mAdvertisementInterface.requestNativeAD(getAdvertiseInfo());
            PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation.toString() + ": Native Ad Request. adType : " + mAdvertisementInterface.getAdVendor());

        }
    }

    /**
     * True after requestAd has sent a request; refreshExpiedAd does not affect it.
     */
    public boolean isRequestedAd() {
        return mIsRequestAd;
    }
}
