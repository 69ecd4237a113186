/*
 * Native loader for file lists and home cards. The group scenario picks the ad type, and one
 * list-item layout with a close button serves all of them. Each success schedules a full-interval
 * refresh whose tick simply requests again, so ads keep reloading unless refresh is cancelled or
 * autoRefresh is zero.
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

public class PoFileBrowserNativeADViewLoader extends PoADNativeViewLoader {

    /**
     * Hides the base TAG for code in this class only; inherited methods still log with the base
     * loader's TAG.
     */
    public static final String TAG = PoFileBrowserNativeADViewLoader.class.getSimpleName();

    public PoFileBrowserNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        if (mAdGroupInfo == null) {
            return POAdvertisementDefine.AdType.NONE;
        }

        // Ten list and home-card scenarios share one native type, SettingBanner maps to BANNER,
        // and every other scenario gives NONE.
        switch (mAdGroupInfo.scenarioId) {
            case Recent_Document_List_4:
            case Recent_Document_List_10:
            case Share_Document_List_4:
            case Favorite_Document_List_4:
            case Cloud_Document_List_4:
            case Local_Document_List_4:
            case My_Polaris_Drive_List_4:
            case My_Polaris_Drive_List_10:
            case Home_Card_TOP:
            case Home_Card_BOTTOM:
                return POAdvertisementDefine.AdType.NATIVE_MY_POLARIS_DRIVE;
            case SettingBanner:
                return POAdvertisementDefine.AdType.BANNER;
        }

        return POAdvertisementDefine.AdType.NONE;
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // getAdType is called again here, so the info carries the same scenario mapping as the
        // request.
        return new POAdvertisementInfo.Builder(mContext, getAdType())
                .setLayoutID(R.layout.ad_list_item)
                .settitleID(R.id.title_text)
                .setsubtitleID(R.id.description_text)
                .seticonImageID(R.id.banner_image)
                .setIconViewContainerID(R.id.rlIcon)
                .setAdCloseID(R.id.ibAdClose)
                .setcallToActionBtnID(R.id.cta_button)
                .setMediaID(R.id.ad_mediaview_container)
                .setIconPlaceAdBadgeID(R.id.ivAdBadge)
                .setRightPlaceAdBadgeID(R.id.ivFANAdBadge)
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
        // Re-enters the public requestAd, which checks the group and ad-free status again before
        // mediation.
        requestAd();
    }

    @Override
    public void onDestroy() {
        // Adds nothing; the native base releases its current interface.
        super.onDestroy();
    }
}
