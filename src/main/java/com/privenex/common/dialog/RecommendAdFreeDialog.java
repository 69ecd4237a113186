package com.privenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

/**
 * Offers the ad-free purchase after an ad. It is offered while the user has no ad-free purchase
 * and the recommend count (shared with the editor banner's offer) is at most 3; each show raises
 * the count.
 */
public class RecommendAdFreeDialog {
    private static final String PREF = "AD_FREE_EDITOR_PREF";
    private static final String KEY_SHOW_COUNT = "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT";

    private final Activity mActivity;

    public RecommendAdFreeDialog(Activity activity) {
        mActivity = activity;
    }

    public boolean isAvailableAdFreeDialog() {
        return mActivity != null && !mActivity.isFinishing() && !PoLinkServiceUtil.isAdFreeUser(mActivity)
                && PreferencesUtil.getAppPreferencesInt(mActivity, PREF, KEY_SHOW_COUNT, 0) <= 3;
    }

    public void show() {
        PreferencesUtil.setAppPreferencesInt(mActivity, PREF, KEY_SHOW_COUNT, PreferencesUtil.getAppPreferencesInt(mActivity, PREF, KEY_SHOW_COUNT, 0) + 1);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.recommend_ad_free_title)
                .setMessage(R.string.recommend_ad_free_message)
                .setPositiveButton(R.string.recommend_ad_free_button, (dialog, which) -> mActivity.startActivity(new Intent(mActivity, ActPayment.class)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
