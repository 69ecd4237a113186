/*
 * Shows a close-time dialog that carries a native ad loaded for the EXIT location. The constructor
 * creates the loader, registers this object for its load results and builds the dialog once, so
 * every show reuses the same window and content layout. show() requests an ad if none has been
 * requested yet, then shows the dialog unless the activity is destroyed. When an ad loads,
 * onSuccessLoadAd puts its view into the content layout and adjusts it for device type and
 * orientation. Each dismissal is passed on to the optional dismiss listener and, unless the
 * positive button was ever tapped, requests a fresh ad.
 */
package com.privenex.service.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoCloseNativeADViewLoader;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

public class DlgNativeADClose implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, POAdvertisementInterface.NativeAdViewLoadResultListener {

    private static final String TAG = "DlgNativeADClose";

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes.
     */
    public static final long NATIVE_AD_EXPIRED_TIME = 1000*60*30;

    private Activity mContext;
    private Dialog mNativeDialog;

    private PoCloseNativeADViewLoader mADLoader;

    private DialogInterface.OnDismissListener mDismissListener;
    private ViewGroup mDialogContentLayout;
    private DialogListener mListener;
    private boolean mIsClickPositiveBtn;

    /**
     * Stays 0 until the first successful ad load.
     */
    private long mLastAdLoadedTime;

    public DlgNativeADClose(Activity context) {
        mContext = context;

        mADLoader = new PoCloseNativeADViewLoader(mContext, PoAdvertisementGroupInfo.PoAdShowLocation.EXIT);
        mADLoader.setAdViewLoadListener(this);
        mNativeDialog = build();
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void requestADView() {
        mADLoader.requestAd();
    }

    /**
     * Compares against the thirty-minute limit. While no ad has loaded yet, mLastAdLoadedTime is
     * 0, so this returns true.
     */
    private boolean isExpiredAdCacheTime() {
        return System.currentTimeMillis() - mLastAdLoadedTime > NATIVE_AD_EXPIRED_TIME;
    }

    /**
     * Runs from the constructor before setDialogListener can be called, so mListener is still null
     * when it is passed to the factory. The positive-button lambda reads the field at click time,
     * so it sees a listener set later.
     */
    private Dialog build() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mDialogContentLayout = (RelativeLayout) inflater.inflate(R.layout.advertisement_close_context_parent, null);

        final Dialog dialog = DlgFactory.createAdCloseDlg(mContext, null, 0, null, null, null, null,
                mDialogContentLayout, false, mListener);

        if(dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            // Fixes the window at 312dp wide, and a dimAmount of 0 leaves the activity behind
            // undimmed.
            params.width = EditorUtil.dipToPixel(mContext, 312);
            params.dimAmount = 0.0f;

            dialog.getWindow().setAttributes(params);
        }
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both callbacks are routed to this object, so onDismiss below sees every way the dialog
        // closes.
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        if(mDialogContentLayout != null) {
            Button positveBtn = mDialogContentLayout.findViewById(R.id.positiveButton);
            Button negativeBtn = mDialogContentLayout.findViewById(R.id.negativeButton);

            // Dismisses first, then reports a positive click with which = 0. The flag it sets is
            // never cleared, so later dismissals stop requesting ads.
            positveBtn.setOnClickListener(view -> {
                dialog.dismiss();
                mListener.onClickDialogItem(true, false, false, 0);
                mIsClickPositiveBtn = true;
            });

            negativeBtn.setOnClickListener(view -> dialog.dismiss());

            if(isFANAdvertisement()) {
                Button closeButton = (Button) mDialogContentLayout.findViewById(R.id.closeButton);
                closeButton.setOnClickListener(view -> dialog.dismiss());
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        adjustViewBounds();

        return dialog;
    }

    /**
     * On tablets the background is set to 510x517dp and the ad image is capped at 490x275dp. On
     * phones only the image height is capped, at 187dp.
     */
    private void adjustViewBounds() {
        if(DeviceUtil.isTablet(mContext)) {
            RelativeLayout dialogBackground = (RelativeLayout) mDialogContentLayout.findViewById(R.id.dialog_background);
            if(dialogBackground != null) {
                dialogBackground.getLayoutParams().width = (int)DeviceUtil.convertDpToPixel(510);
                dialogBackground.getLayoutParams().height = (int)DeviceUtil.convertDpToPixel(517);
            }

            ImageView adImageView = mDialogContentLayout.findViewById(R.id.ad_image);
            if(adImageView != null) {
                adImageView.setMaxHeight((int)DeviceUtil.convertDpToPixel(275));
                adImageView.setMaxWidth((int)DeviceUtil.convertDpToPixel(490));
            }
        } else {
            ImageView adImageView = mDialogContentLayout.findViewById(R.id.ad_image);
            if(adImageView != null) {
                adImageView.setMaxHeight((int)DeviceUtil.convertDpToPixel(187));
            }
        }
    }

    private boolean isFANAdvertisement() {
        return false;
    }

    public boolean show() {
        // Prevents a second request while the loader already has one, since show can be called
        // many times on the same instance.
        if(!mADLoader.isRequestedAd()) {
            requestADView();
        }

        // In phone landscape the dummy title view is hidden before the dialog appears.
        if(DeviceUtil.isPhone(mContext) && !DeviceUtil.isPortrait(mContext)) {
            View dummyTitle = mDialogContentLayout.findViewById(R.id.dummy_title);

            if(dummyTitle != null) {
                dummyTitle.setVisibility(View.GONE);
            }
        }

        // Returns false without showing anything if the activity is destroyed, so the caller can
        // tell that no dialog is on screen.
        if(mContext.isDestroyed()) {
            return false;
        } else {
            mNativeDialog.show();
            return true;
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adLoader, View adView) {
        // Ignores results that arrive while the activity is finishing, leaving the previous ad
        // view in place.
        if(mContext.isFinishing()) {
            return;
        }

        RelativeLayout adContentLayout = mDialogContentLayout.findViewById(R.id.ad_content_area);
        // Clears the area first, so after a reload only the newest ad view remains.
        adContentLayout.removeAllViews();
        adContentLayout.addView(adView);

        mLastAdLoadedTime = System.currentTimeMillis();

        // Phone landscape hides both the media container and the image, leaving only the rest of
        // the ad view. Tablets instead give the media container a height of 275dp, the same as the
        // image's maximum height in adjustViewBounds.
        if(DeviceUtil.isPhone(mContext) && !DeviceUtil.isPortrait(mContext)) {
            View mediaViewContainer = mDialogContentLayout.findViewById(R.id.ad_mediaview_container);
            if(mediaViewContainer != null) {
                mediaViewContainer.setVisibility(View.GONE);
            }

            View imageAdLayout = mDialogContentLayout.findViewById(R.id.ad_image);
            if(imageAdLayout != null) {
                imageAdLayout.setVisibility(View.GONE);
            }
        } else if(DeviceUtil.isTablet(mContext)){
            ViewGroup mediaViewLayout = mDialogContentLayout.findViewById(R.id.ad_mediaview_container);
            if(mediaViewLayout != null) {
                mediaViewLayout.getLayoutParams().height = (int)DeviceUtil.convertDpToPixel(275);
            }
        }
    }

    @Override
    public void onFailLoadNativeAd(POAdvertisementInterface adLoader, POAdvertisementDefine.AdErrorResult error) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The external listener runs before any new ad request starts.
        if(mDismissListener != null)
            mDismissListener.onDismiss(dialogInterface);

        // Preloads an ad for the next show, so show() finds the loader already requested.
        if(!mIsClickPositiveBtn)
            requestADView();
    }
}
