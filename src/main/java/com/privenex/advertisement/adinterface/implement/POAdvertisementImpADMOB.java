/*
 * Adapts the ads SDK's native, interstitial and rewarded ads to the app's POAdvertisementInterface
 * callbacks. A native request looks up the unit id that registerADUnitId put in mAdUnitIDMap and
 * picks a loader by ad type. Its loaded callback inflates the caller's layout, wraps it in a
 * NativeView, binds the ad's assets and hands the view to mADViewResultListener, while
 * MyAdListener reports failures, opens and closes. Interstitial and rewarded requests each keep
 * one SDK object in a field that every new request replaces, so the isLoaded and show methods act
 * on the latest request. Banner requests always report NOT_IMPLEMENT_ERROR.
 */
package com.privenex.advertisement.adinterface.implement;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.base.RewardedAdInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

import java.util.List;

public class POAdvertisementImpADMOB extends POAdvertisementInterface implements RewardedAdInterface {
    public static String TAG = "POAdvertisementImpADMOB";
    /**
     * Null until requestRewardedAd runs, and still null if the SDK returns no instance there; each
     * request replaces the previous object.
     */
    @Nullable private RewardAd mRewardedAd;
    /**
     * Null until requestInterstitialAd runs; each request replaces it with a fresh instance, so
     * isInterstitialAdLoaded and showInterstitialAd act only on the most recent request.
     */
    @Nullable private InterstitialAd mInterstitial;

    public POAdvertisementImpADMOB(Context context) {
        super(context);
    }

    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.ADMOB;
    }

    /**
     * Fills mAdUnitIDMap with one unit-id string per supported AdType; the request methods read it
     * with get, so a type that is not registered here yields a null unit id.
     */
    @Override
    protected void registerADUnitId() {
        // 광고 위치별 ID 등록
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_MY_POLARIS_DRIVE, "NATIVE_MY_POLARIS_DRIVE_AD_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME, "NATIVE_EDITOR_ALLTIME_AD_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG, "NATIVE_CLOSE_DIALOG_AD_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.INTERSTITIAL, "INTERSTITIAL_AD_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.REWARDED_VIDEO, "REWARDED_VIDEO_AD_ID");
    }

    /**
     * Maps the SDK's numeric error codes 0 to 3 onto AdErrorResult values; any other code, for
     * example 7 or -1, becomes UNKNOWN_ERROR. The native, interstitial and rewarded failure
     * callbacks all pass their codes through here.
     */
    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int AdErrorResult) {

        switch(AdErrorResult) {
            case 0:
                return POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
            case 1:
                return POAdvertisementDefine.AdErrorResult.INVALID_REQUEST;
            case 2:
                return POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;
            case 3:
                return POAdvertisementDefine.AdErrorResult.NO_FILLED_AD;
            default:
                return POAdvertisementDefine.AdErrorResult.UNKNOWN_ERROR;
        }
    }

    /**
     * Starts an asynchronous native load with default request parameters; the outcome arrives
     * later through the loader's loaded listener and its MyAdListener, not through this method.
     */
    @Override
    public void requestNativeAD(POAdvertisementInfo poAdvertisementInfo) {

        String adUnitId = mAdUnitIDMap.get(poAdvertisementInfo.getAdType());
        PoAdLogUtils.LOGD(TAG, " requestNativeAD unit ID : " + adUnitId);

        NativeAdLoader adLoader = getAdLoaderType(poAdvertisementInfo, adUnitId);

        adLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Builds a loader whose loaded listener matches the ad type. NATIVE_CLOSE_DIALOG uses the
     * exit-dialog binder with muted video, the two banner types use the banner binder, and any
     * other type gets a loader with a fixed unit id, an empty loaded listener and no AdListener,
     * so its results reach no app listener.
     */
    private NativeAdLoader getAdLoaderType(POAdvertisementInfo poAdvertisementInfo, String adUnitId) {

        NativeAdLoader adLoader;

        switch (poAdvertisementInfo.getAdType()){

            case NATIVE_CLOSE_DIALOG:
                // Video assets in the close-dialog ad begin playing without sound.
                VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
                NativeAdConfiguration nativeOption = new NativeAdConfiguration.Builder()
                        .setVideoConfiguration(videoConfiguration)
                        .build();
                // The layout from getLayoutID is inflated without a parent and cast to
                // RelativeLayout, so that layout's root must be a RelativeLayout.
                adLoader = new NativeAdLoader.Builder(mContext, adUnitId)
                        .setNativeAdLoadedListener(unifiedNativeAd -> {
                            // Inflate the ad layout.
                            LayoutInflater inflater = (LayoutInflater) mContext
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            RelativeLayout adView = null;
                            if (null != inflater) {
                                adView = (RelativeLayout) inflater.inflate(poAdvertisementInfo.getLayoutID(), null);
                            }
                            // If no inflater is available, the ad is dropped without any success
                            // or failure callback.
                            if (null != adView) {
                                // Display the ad.

                                NativeView nativeView = new NativeView(mContext);
                                nativeView.addView(adView);
                                bindUnifiedNativeForExitDlg(nativeView, unifiedNativeAd, poAdvertisementInfo);
                                // Success is reported only after binding, so the listener always
                                // receives a fully populated view.
                                if(null != mADViewResultListener) {
                                    mADViewResultListener.onSuccessLoadAd(POAdvertisementImpADMOB.this, nativeView);
                                }
                            }
                        })
                        .setAdListener(new MyAdListener(poAdvertisementInfo))
                        .setNativeAdOptions(nativeOption)
                        .build();

                return adLoader;

            case NATIVE_EDITOR_ALLTIME:
            // Both types share the banner binder; inside it NATIVE_EDITOR_ALLTIME gets extra
            // rating-bar and button-placement handling.
            case NATIVE_MY_POLARIS_DRIVE: {
                adLoader = new NativeAdLoader.Builder(mContext, adUnitId)
                        .setNativeAdLoadedListener(unifiedNativeAd -> {
                            // Inflate the ad layout.
                            LayoutInflater inflater = (LayoutInflater) mContext
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            RelativeLayout adView = null;
                            if (null != inflater) {
                                adView = (RelativeLayout) inflater.inflate(poAdvertisementInfo.getLayoutID(), null);
                            }
                            if (null != adView) {
                                // Display the ad.

                                NativeView nativeView = new NativeView(mContext);
                                nativeView.addView(adView);
                                bindServiceContentAdForUnifiedNativeBanner(nativeView, unifiedNativeAd, poAdvertisementInfo);
                                if(null != mADViewResultListener) {
                                    mADViewResultListener.onSuccessLoadAd(POAdvertisementImpADMOB.this, nativeView);
                                }
                            }
                        })
                        .setAdListener(new MyAdListener(poAdvertisementInfo))
                        .build();

                return adLoader;
            }

            default: {
                adLoader = new NativeAdLoader.Builder(mContext, "ca-app-pub-3940256099942544/2247696110")
                        .setNativeAdLoadedListener(unifiedNativeAd -> {})
                        .build();
                return adLoader;
            }
        }
    }

    /**
     * Forwards load failures, opens and closes to mADViewResultListener. Success is reported from the
     * loaded listener with the built view, so onAdLoaded here only logs.
     */
    class MyAdListener extends AdListener {

        /**
         * Used to label log lines with the ad type of the request this listener belongs to.
         */
        private POAdvertisementInfo poAdvertisementInfo;

        MyAdListener(POAdvertisementInfo poAdvertisementInfo) {
            this.poAdvertisementInfo = poAdvertisementInfo;
        }

        @Override
        public void onAdLoaded() {
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + ": Ad loaded.");
        }

        @Override
        public void onAdFailed(int errorCode) {
            // The raw SDK code is logged, and the listener receives it converted through
            // convertAdResultCode.
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " => onAdFailedToLoad :" + errorCode);
            if(null != mADViewResultListener) {
                mADViewResultListener.onFailLoadNativeAd(POAdvertisementImpADMOB.this, convertAdResultCode(errorCode));
            }
        }

        @Override
        public void onAdOpened() {
            // An open of a native ad is reported to the listener as a click.
            if(null != mADViewResultListener) {
                mADViewResultListener.onAdClicked();
            }
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " : Ad Opended.");
        }

        @Override
        public void onAdClosed() {
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " : Ad Closed.");
            if(null != mADViewResultListener) {
                mADViewResultListener.onAdClosed();
            }
        }

    }

    /* Unified Banner 관리를 위한 Native View Layout 에 담을 정보 입력 */
    private void bindServiceContentAdForUnifiedNativeBanner(final NativeView unifiedNativeAdView, final NativeAd contentAd, final POAdvertisementInfo poAdvertisementInfo) {

        TextView headline = (TextView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getTitleID());
        TextView advertiser = (TextView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getSubtitleID());
        ImageView logo = (ImageView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getIconImageID());
        TextView call_to_action = (TextView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getCallToActionBtnID());
        ImageView ad_choices_view = (ImageView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getIconPlaceAdBadgeID());
        RatingBar ratingBar = (RatingBar) unifiedNativeAdView.findViewById(poAdvertisementInfo.getRatingBarID());
        ImageView mainImage = unifiedNativeAdView.findViewById(poAdvertisementInfo.getMainImageID());
        // Clicking the optional close view destroys the NativeAd; removing the view itself is left
        // to other code.
        View adClose = unifiedNativeAdView.findViewById(poAdvertisementInfo.getAdCloseID());
        if(adClose != null) {
            adClose.setOnClickListener(v -> contentAd.destroy());
        }


        // Title and description are read as HTML; an empty or null value leaves the layout's own
        // text in place, whereas an empty call-to-action hides the button.
        if(!TextUtils.isEmpty(contentAd.getTitle())){
            headline.setText(Html.fromHtml(contentAd.getTitle()));
        }
        if(!TextUtils.isEmpty(contentAd.getDescription())){
            advertiser.setText(Html.fromHtml(contentAd.getDescription()));
        }
        if(!TextUtils.isEmpty(contentAd.getCallToAction())){
            call_to_action.setText(contentAd.getCallToAction());
        }
        else{
            call_to_action.setVisibility(View.GONE);
        }
        // The button is made clickable even when hidden, so it still works if another part of the
        // layout makes it visible again.
        call_to_action.setClickable(true);

        // set logo image
        if(contentAd.getIcon()!=null){
            logo.setImageDrawable(contentAd.getIcon().getDrawable());
            if(ad_choices_view != null) {
                ad_choices_view.setVisibility(View.VISIBLE);
            }
        }

        // Asset views are registered on the NativeView before setNativeAd so the SDK sees them
        // when the ad is attached.
        unifiedNativeAdView.setIconView(logo);
        unifiedNativeAdView.setTitleView(headline);
        unifiedNativeAdView.setAdSourceView(advertiser);
        unifiedNativeAdView.setCallToActionView(call_to_action);

        unifiedNativeAdView.setNativeAd(contentAd);
        unifiedNativeAdView.setVisibility(View.VISIBLE);

        // Main image, hidden when the ad has none
        if(mainImage != null) {
            List<Image> images = contentAd.getImages();
            if (images != null && images.size() > 0) {
                mainImage.setImageDrawable(images.get(0).getDrawable());
                mainImage.setVisibility(View.VISIBLE);
                // The main image view is registered only when the ad has at least one image; with
                // several images only the first one is shown.
                unifiedNativeAdView.setImageView(mainImage);
            } else {
                mainImage.setVisibility(View.GONE);
            }
        }

        // Only the NATIVE_EDITOR_ALLTIME type with a rating bar in its layout reaches this block.
        if(poAdvertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME
                && ratingBar != null) {
            // In the big-icon layout the rating bar is hidden and the call-to-action button moves
            // from the right edge to the left edge of its parent.
            if (poAdvertisementInfo.getLayoutID() == R.layout.editor_advertisement_banner_style_big_icon) {
                ratingBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) call_to_action.getLayoutParams();

                // removeRule exists only from API 17, so on older versions the left alignment rule
                // is just added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    param.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }

                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                call_to_action.setLayoutParams(param);
            } else {
                // In the other layouts a missing rating hides the bar; otherwise the value is
                // shown as is, for example 4.5 fills four and a half stars.
                if(contentAd.getRating() == null){
                    ratingBar.setVisibility(View.GONE);
                }else
                    ratingBar.setRating(contentAd.getRating().floatValue());
            }
        }

    }

    /**
     * Populate a {@link NativeView} object with data from a given
     * {@link NativeAd}.
     *
     * @param unifiedNativeAdView the view to be populated.
     * @param unifiedNativeAd     the object containing the ad's assets.
     */
    private void bindUnifiedNativeForExitDlg(final NativeView unifiedNativeAdView, final NativeAd unifiedNativeAd,final POAdvertisementInfo poAdvertisementInfo) {

        // Title, description, call-to-action and main image views are used without null checks, so
        // the exit-dialog layout must contain them; the icon view must exist whenever the ad has
        // an icon.
        TextView titleView = (TextView) unifiedNativeAdView.findViewById(poAdvertisementInfo.getTitleID());
        titleView.setText(unifiedNativeAd.getTitle());
        unifiedNativeAdView.setTitleView(titleView);
        unifiedNativeAdView.setImageView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getMainImageID()));
        unifiedNativeAdView.setDescriptionView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getBodyTextID()));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getCallToActionBtnID()));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getIconImageID()));
        // Rating and market views are optional, and both are checked for null further down.
        unifiedNativeAdView.setRatingView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getInstallStarsID()));
        unifiedNativeAdView.setMarketView(unifiedNativeAdView.findViewById(poAdvertisementInfo.getStoreID()));

        ((TextView) unifiedNativeAdView.getDescriptionView()).setText(unifiedNativeAd.getDescription());
        ((TextView) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        unifiedNativeAdView.getCallToActionView().setClickable(true);
        // A null images list is treated like an empty one in the branches below.
        List<Image> images = unifiedNativeAd.getImages();

        if (unifiedNativeAd.getIcon() != null) {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }


        // The image area is chosen in this order: video first, then a phone in landscape hides
        // images, then the image count decides. For example, three images on a portrait phone with
        // no video hide the main image and append three ImageViews to the multi-image holder.
        if (unifiedNativeAd.getVideoOperator().hasVideo()) {
            // The media container and, later, the multi-image holder come from a layout inflated
            // fresh for each load, so they start empty apart from what the layout itself defines.
            ViewGroup mediaViewContainer = unifiedNativeAdView.findViewById(poAdvertisementInfo.getMediaViewContainerID());
            mediaViewContainer.setVisibility(View.VISIBLE);
            // The MediaView fills its container, and registering it with setMediaView lets the SDK
            // render the video there instead of the static image.
            MediaView mediaView = new MediaView(mContext);
            mediaViewContainer.addView(mediaView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            unifiedNativeAdView.setMediaView(mediaView);
            //image view gone
            unifiedNativeAdView.getImageView().setVisibility(View.GONE);
        } else if (DeviceUtil.isPhone(mContext) && !DeviceUtil.isPortrait(mContext)) {
            // image view gone
            unifiedNativeAdView.getImageView().setVisibility(View.GONE);
        } else if (images == null || images.size() == 0) {
            unifiedNativeAdView.getImageView().setVisibility(View.GONE);
        } else if (images.size() == 1) {
            ((ImageView) unifiedNativeAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            unifiedNativeAdView.getImageView().setVisibility(View.VISIBLE);
        } else {
            unifiedNativeAdView.getImageView().setVisibility(View.GONE);
            ViewGroup multiImageHolder = unifiedNativeAdView.findViewById(poAdvertisementInfo.getMultiImageHolderID());
            multiImageHolder.setVisibility(View.VISIBLE);
            for (Image image : images) {
                ImageView tempImageView = new ImageView(mContext);
                tempImageView.setImageDrawable(image.getDrawable());
                multiImageHolder.addView(tempImageView);
            }
        }

        // INVISIBLE rather than GONE keeps the space reserved, so the dialog layout does not shift
        // when the store name is missing.
        if (unifiedNativeAdView.getMarketView() != null) {
            if (unifiedNativeAd.getMarket() == null) {
                unifiedNativeAdView.getMarketView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getMarketView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getMarketView()).setText(unifiedNativeAd.getMarket());
            }
        }


        // The rating is passed through as a float, so a value of 4.0 fills four stars on the bar.
        if (unifiedNativeAdView.getRatingView() != null) {

            if (unifiedNativeAd.getRating() == null) {
                unifiedNativeAdView.getRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) unifiedNativeAdView.getRatingView()).setRating((unifiedNativeAd.getRating().floatValue()));
                unifiedNativeAdView.getRatingView().setVisibility(View.VISIBLE);
            }
        }


        // Attaching the ad comes last, after every asset view has been registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * True only once a rewarded request has produced an instance that the SDK reports as loaded.
     */
    @Override
    public boolean isRewardedAdLoaded() {
        return (mRewardedAd != null && mRewardedAd.isLoaded());
    }

    /**
     * Does nothing before the first request; it calls show without checking the load state, so
     * callers check isRewardedAdLoaded first.
     */
    @Override
    public void showRewardedAd() {
        if(null != mRewardedAd) {
            mRewardedAd.show();
        }
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        return (mInterstitial != null && mInterstitial.isLoaded());
    }

    /**
     * Does nothing before the first request; like the rewarded variant, it calls show without
     * checking isInterstitialAdLoaded.
     */
    @Override
    public void showInterstitialAd() {
        if(null != mInterstitial) {
            mInterstitial.show();
        }
    }

    /**
     * Ignores its argument and always uses the INTERSTITIAL unit id. Each call builds a new
     * InterstitialAd and drops the reference to the previous one, and all outcomes go to
     * mInterstitialAdResultListener.
     */
    @Override
    public void requestInterstitialAd(POAdvertisementInfo poAdvertisementInfo) {
        String adUnitId = mAdUnitIDMap.get(POAdvertisementDefine.AdType.INTERSTITIAL);
        PoAdLogUtils.LOGD(TAG, " requestInterstitialAd unit ID : " + adUnitId);

        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setAdId(adUnitId);

        AdParam adParam = new AdParam.Builder().build();
        mInterstitial.loadAd(adParam);

        // SDK events map onto the listener as follows: loaded, failed with a converted code,
        // opened as shown, and closed.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(null != mInterstitialAdResultListener) {
                    mInterstitialAdResultListener.onLoadInterstitialAd(POAdvertisementImpADMOB.this);
                }
            }

            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
                if(null != mInterstitialAdResultListener) {
                    mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpADMOB.this, convertAdResultCode(i));
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(null != mInterstitialAdResultListener) {
                    mInterstitialAdResultListener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(null != mInterstitialAdResultListener) {
                    mInterstitialAdResultListener.onShowInterstitialAd();
                }
            }
        });
    }

    /**
     * Ignores its argument and always uses the REWARDED_VIDEO unit id. A new instance replaces the
     * previous one, and its listener is attached before loadAd so that no event from this load is
     * missed.
     */
    @Override
    public void requestRewardedAd(POAdvertisementInfo poAdvertisementInfo) {
        String adUnitId = mAdUnitIDMap.get(POAdvertisementDefine.AdType.REWARDED_VIDEO);

        mRewardedAd = RewardAd.createRewardAdInstance(mContext);
        // When the SDK cannot create an instance, the method returns without any callback, and
        // isRewardedAdLoaded then stays false.
        if(null == mRewardedAd) {
            return;
        }

        mRewardedAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onRewardAdLoaded() {
                if(null != mRewardedAdResultListener){
                    mRewardedAdResultListener.onLoadRewardedAd(POAdvertisementImpADMOB.this);
                }
            }

            // Opened, completed and left-app events are not forwarded; start, close, reward and
            // load outcomes are.
            @Override
            public void onRewardAdOpened() {

            }

            @Override
            public void onRewardAdStarted() {
                if(null != mRewardedAdResultListener){
                    mRewardedAdResultListener.onRewardedAdStarted();
                }
            }

            @Override
            public void onRewardAdClosed() {
                if(null != mRewardedAdResultListener){
                    mRewardedAdResultListener.onRewardedAdClosed();
                }
            }

            @Override
            public void onRewarded(Reward reward) {
                if(null != mRewardedAdResultListener){
                    mRewardedAdResultListener.onRewarded();
                }
            }

            @Override
            public void onRewardAdFailedToLoad(int i) {
                if(null != mRewardedAdResultListener){
                    mRewardedAdResultListener.onFailLoadRewardedAd(POAdvertisementImpADMOB.this, convertAdResultCode(i));
                }
            }

            @Override
            public void onRewardAdCompleted() {

            }

            @Override
            public void onRewardAdLeftApp() {

            }
        });

        AdParam adParam = new AdParam.Builder().build();
        // The unit id goes to loadAd here, unlike the interstitial, which receives it through
        // setAdId.
        mRewardedAd.loadAd(adUnitId, adParam);

    }

    /**
     * Reports failure synchronously with NOT_IMPLEMENT_ERROR on every call, and only if a banner
     * listener has been registered.
     */
    @Override
    public void requestBannerAD(POAdvertisementInfo poAdvertisementInfo) {
        // CAUTION : ADMOB no provide the banner view.


        if(null != mBannerAdViewLoadResultListener) {
            mBannerAdViewLoadResultListener.onFailLoadAd(POAdvertisementImpADMOB.this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }
    /**
     * No lifecycle work is done; the SDK objects held in the fields are not paused, resumed or
     * destroyed here.
     */
    @Override
    public void onPause() {
    }
    @Override
    public void onResume() {
    }
    @Override
    public void onDestroy() {
    }

    /**
     * The registration overrides only delegate to the base class, which stores the listeners that
     * the callbacks in this class read.
     */
    @Override
    public void registerInterstitialAdResultListener(InterstitialAdResultListener interstitialAdResultListener) {
        super.registerInterstitialAdResultListener(interstitialAdResultListener);
    }

    @Override
    public void registerRewardedAdResultListener(RewardedAdResultListener rewardedAdResultListener){
        super.registerRewardedAdResultListener(rewardedAdResultListener);
    }

    @Override
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener listener) {
        super.registerAdViewLoadResultListener(listener);
    }

    @Override
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener bannerAdViewLoadResultListener) {
        super.registerBannerAdResultListener(bannerAdViewLoadResultListener);
    }


}
