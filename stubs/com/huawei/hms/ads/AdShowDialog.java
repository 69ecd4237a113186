package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Part of the HMS Ads stand-in: shows a full-screen ad as a plain dialog titled with its slot id.
 * Without an activity to show on, the ad opens and closes at once.
 */
public class AdShowDialog {
    public static void show(Context context, String adId, Runnable onOpened, Runnable onClosed) {
        onOpened.run();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            onClosed.run();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(adId)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> onClosed.run())
                .show();
    }
}
