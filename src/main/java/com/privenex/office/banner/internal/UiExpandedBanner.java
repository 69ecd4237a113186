/*
 * Puts a UiBanner's content into an AlertDialog: the message is the banner's full description
 * parsed as HTML, and the positive button calls back into that same banner according to its
 * function type. Full mode closes the dialog, while orientation and normal-mode changes leave it
 * as it is.
 */
package com.privenex.office.banner.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

import com.privenex.office.reader.team.R;

/**
 * The banner's full description in a dialog, whose button runs the banner's function.
 */
public class UiExpandedBanner {

    /**
     * The button handlers a banner provides; runFunction calls one of them per click.
     */
    public interface BannerInternalListener {
        void onAskButtonClicked();

        void onUpgradeButtonClicked();

        void onNetworkSettingButtonClicked();

        void onMoreButtonClicked();

        void onOSSButtonClicked();
    }

    private final Context mContext;
    private final UiBanner mBanner;
    private AlertDialog mDialog;

    public UiExpandedBanner(Context context, UiBanner banner) {
        mContext = context;
        mBanner = banner;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Each call builds and shows a new dialog and keeps only that one in mDialog; the cancel
     * button just closes it.
     */
    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(Html.fromHtml(mBanner.mFullDesc))
                .setPositiveButton(R.string.banner_more_button, (dialog, which) -> runFunction())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Does nothing before the first show, or once the dialog is already closed.
     */
    public void dismiss() {
        if (isShowing())
            mDialog.dismiss();
    }

    public void onChangeOrientation() {
    }

    public void onFullMode() {
        dismiss();
    }

    public void onNormalMode(boolean withBanner) {
    }

    private void runFunction() {
        // The function type is read when the button is clicked, not when the dialog is built; for
        // the OSS banner, OSS_FUNCTION leads to onOSSButtonClicked.
        switch (mBanner.mFunctionType) {
            case ASK:
                mBanner.onAskButtonClicked();
                break;
            case UPGRADE:
                mBanner.onUpgradeButtonClicked();
                break;
            case NETWORK_SETTING:
                mBanner.onNetworkSettingButtonClicked();
                break;
            case MORE:
                mBanner.onMoreButtonClicked();
                break;
            case OSS_FUNCTION:
                mBanner.onOSSButtonClicked();
                break;
        }
    }
}
