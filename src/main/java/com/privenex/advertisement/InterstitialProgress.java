/*
 * Shows a non-cancelable progress dialog, then after a fixed delay on the main looper dismisses it
 * and calls the callback, which shows the ad. removeInterfaceCallback clears the callback, so the
 * delayed step then only dismisses the dialog.
 */
package com.privenex.advertisement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The short "ad showing" progress shown before an interstitial ad. When it ends, the callback
 * shows the ad. An immediate show (not asked for by the user) waits half as long.
 */
public class InterstitialProgress {

    public interface InterstitialProgressInterface {
        void doneADLoading();
    }

    private static final int LOADING_TIME = 1000;

    private final Activity mActivity;
    private final ProgressDialog mDialog;
    private final boolean mImmediately;
    private InterstitialProgressInterface mCallback;

    public InterstitialProgress(Activity activity, int themeStyle, String message, InterstitialProgressInterface callback, boolean immediately) {
        mActivity = activity;
        mCallback = callback;
        mImmediately = immediately;
        mDialog = new ProgressDialog(activity, themeStyle);
        mDialog.setMessage(message);
        mDialog.setCancelable(false);
    }

    public void showADLoading() {
        // A finishing activity cannot show the dialog, and a second call while it is showing would
        // post a second delayed callback.
        if (mActivity.isFinishing() || mDialog.isShowing()) {
            return;
        }
        mDialog.show();
        // The delay is 500 ms when immediate (1000 / 2) and 1000 ms otherwise.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The activity may be destroyed during the delay, so the dismiss is skipped in that
            // case.
            if (mDialog.isShowing() && !mActivity.isDestroyed()) {
                mDialog.dismiss();
            }
            if (mCallback != null && !mActivity.isFinishing()) {
                mCallback.doneADLoading();
            }
        }, mImmediately ? LOADING_TIME / 2 : LOADING_TIME);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void removeInterfaceCallback() {
        mCallback = null;
    }
}
