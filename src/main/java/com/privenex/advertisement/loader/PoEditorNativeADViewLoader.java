/*
 * Native loader for the editor screen. Its ad type depends on the group scenario, its layout comes
 * from PoEditorAd, and a success starts a full-interval refresh. Refresh ticks are not handled
 * here but passed to the external schedule listener, which decides when to request again.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.banner.internal.oss.OSSBannerListener;
import com.privenex.office.reader.team.R;

public class PoEditorNativeADViewLoader extends PoADNativeViewLoader {

    public PoEditorNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    public void requestAd() {
        // The base request may return early, but the OSS banner UI listener is cleared on every
        // call.
        super.requestAd();

        //UIListener Clear
        OSSBannerListener.getInstance().setUIListener(null);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        if(mAdGroupInfo == null) {
            return POAdvertisementDefine.AdType.NONE;
        }

        PoAdLogUtils.LOGD(TAG, "getAdType(): " + mAdGroupInfo.scenarioId.toString());

        // Only the Editor scenario gets the native editor type; any other scenario, or a missing
        // group, yields NONE.
        switch (mAdGroupInfo.scenarioId) {
            case Editor:
                return POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME;
        }

        return POAdvertisementDefine.AdType.NONE;
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // The layout is chosen from the context each time the info is built, while the view ids
        // below stay fixed.
        int adLayout = PoEditorAd.getAdLayout(mContext);

        return new POAdvertisementInfo.Builder(mContext, getAdType())
                .setLayoutID(adLayout)
                .settitleID(R.id.title_text)
                .setsubtitleID(R.id.description_text)
                .seticonImageID(R.id.banner_image)
                .setIconViewContainerID(R.id.image_container)
                .setcallToActionBtnID(R.id.cta_button)
                .setIconPlaceAdBadgeID(R.id.ivAdBadge)
                .setRightPlaceAdBadgeID(R.id.fan_badge)
                .setMediaID(R.id.ad_mediaview_container)
                .setRatingBarID(R.id.ratingBar)
                .setPrivacyImageID(R.id.imagePrivacy)
                .setmainImageID(R.id.iv_main_image)
                .create();
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adview) {
        super.onSuccessLoadAd(adInterface, adview);

        //광고 Refresh
        startRefresh(true);
    }

    @Override
    public void OnTick() {
        PoAdLogUtils.LOGD(TAG, "Refresh Start");
        // Without a schedule listener a tick does nothing, so no new request is made.
        if(mAdScheduleListener != null) {
            mAdScheduleListener.OnTick();
        }
    }
}
