/*
 * Describes one ad request: its ad type and the resource ids of the views an adapter fills with
 * the ad's parts. Only the nested Builder can set the ids. It writes straight into a single
 * instance, and create hands back that same instance, so the info is built step by step and then
 * read through the getters. Any setter called after create still changes the object already
 * returned.
 */
package com.privenex.advertisement.info;

import android.content.Context;
import android.view.View;

/**
 * The layout of one ad request and the ids of its views. An id left unset is View.NO_ID, which
 * findViewById answers with null.
 */
public class POAdvertisementInfo {

    /**
     * The only value fixed at construction; every view id may stay unset.
     */
    private final POAdvertisementDefine.AdType mAdType;
    private int mLayoutID = View.NO_ID;
    private int mTitleID = View.NO_ID;
    private int mSubtitleID = View.NO_ID;
    private int mIconImageID = View.NO_ID;
    private int mIconViewContainerID = View.NO_ID;
    private int mMainImageID = View.NO_ID;
    private int mCallToActionBtnID = View.NO_ID;
    private int mInstallStarsID = View.NO_ID;
    private int mBodyTextID = View.NO_ID;
    private int mStoreID = View.NO_ID;
    private int mMultiImageHolderID = View.NO_ID;
    private int mMediaViewContainerID = View.NO_ID;
    private int mRightPlaceAdBadgeID = View.NO_ID;
    private int mIconPlaceAdBadgeID = View.NO_ID;
    private int mPrivacyImageID = View.NO_ID;
    private int mRatingBarID = View.NO_ID;
    private int mAdCloseID = View.NO_ID;

    /**
     * Private, so instances come only from Builder.
     */
    private POAdvertisementInfo(POAdvertisementDefine.AdType adType) {
        mAdType = adType;
    }

    public POAdvertisementDefine.AdType getAdType() {
        return mAdType;
    }

    public int getLayoutID() {
        return mLayoutID;
    }

    public int getTitleID() {
        return mTitleID;
    }

    public int getSubtitleID() {
        return mSubtitleID;
    }

    public int getIconImageID() {
        return mIconImageID;
    }

    public int getMainImageID() {
        return mMainImageID;
    }

    public int getCallToActionBtnID() {
        return mCallToActionBtnID;
    }

    public int getInstallStarsID() {
        return mInstallStarsID;
    }

    public int getBodyTextID() {
        return mBodyTextID;
    }

    public int getStoreID() {
        return mStoreID;
    }

    public int getMultiImageHolderID() {
        return mMultiImageHolderID;
    }

    public int getMediaViewContainerID() {
        return mMediaViewContainerID;
    }

    public int getIconPlaceAdBadgeID() {
        return mIconPlaceAdBadgeID;
    }

    public int getRatingBarID() {
        return mRatingBarID;
    }

    public int getAdCloseID() {
        return mAdCloseID;
    }

    /**
     * A request that sets nothing but the ad type, as the interstitial loader makes, leaves every
     * id at View.NO_ID.
     */
    public static class Builder {
        private final POAdvertisementInfo mInfo;

        public Builder(Context context, POAdvertisementDefine.AdType adType) {
            mInfo = new POAdvertisementInfo(adType);
        }

        /**
         * Each setter overwrites one id and returns the builder for chaining; if a setter is
         * called twice, the last value wins.
         */
        public Builder setLayoutID(int id) {
            mInfo.mLayoutID = id;
            return this;
        }

        public Builder settitleID(int id) {
            mInfo.mTitleID = id;
            return this;
        }

        public Builder setsubtitleID(int id) {
            mInfo.mSubtitleID = id;
            return this;
        }

        public Builder seticonImageID(int id) {
            mInfo.mIconImageID = id;
            return this;
        }

        public Builder setIconViewContainerID(int id) {
            mInfo.mIconViewContainerID = id;
            return this;
        }

        public Builder setmainImageID(int id) {
            mInfo.mMainImageID = id;
            return this;
        }

        public Builder setcallToActionBtnID(int id) {
            mInfo.mCallToActionBtnID = id;
            return this;
        }

        public Builder setinstallStarsID(int id) {
            mInfo.mInstallStarsID = id;
            return this;
        }

        public Builder setbodyTextID(int id) {
            mInfo.mBodyTextID = id;
            return this;
        }

        public Builder setStoreID(int id) {
            mInfo.mStoreID = id;
            return this;
        }

        public Builder setMultiImageHolderID(int id) {
            mInfo.mMultiImageHolderID = id;
            return this;
        }

        /**
         * Fills the media view container id that getMediaViewContainerID returns.
         */
        public Builder setMediaID(int id) {
            mInfo.mMediaViewContainerID = id;
            return this;
        }

        public Builder setRightPlaceAdBadgeID(int id) {
            mInfo.mRightPlaceAdBadgeID = id;
            return this;
        }

        public Builder setIconPlaceAdBadgeID(int id) {
            mInfo.mIconPlaceAdBadgeID = id;
            return this;
        }

        public Builder setPrivacyImageID(int id) {
            mInfo.mPrivacyImageID = id;
            return this;
        }

        public Builder setRatingBarID(int id) {
            mInfo.mRatingBarID = id;
            return this;
        }

        public Builder setAdCloseID(int id) {
            mInfo.mAdCloseID = id;
            return this;
        }

        /**
         * Returns the one instance the builder holds, not a copy: calling create twice gives the
         * same object.
         */
        public POAdvertisementInfo create() {
            return mInfo;
        }
    }
}
