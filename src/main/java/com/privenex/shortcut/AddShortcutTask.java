/*
 * Adds one dynamic shortcut off the main thread. doInBackground builds a ShortcutInfo for the URI
 * through the helper and passes the add call to callShortcutManager, which turns rate limits and
 * exceptions into false. onPostExecute then runs on the main thread and reads the stored result.
 */
package com.privenex.shortcut;

import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privenex.office.reader.team.R;

import java.util.Arrays;

class AddShortcutTask extends AsyncTask<Void, Void, Void> {

    final ShortcutHelper helper;
    final Uri uri;
    /**
     * This field is written in doInBackground and read in onPostExecute; AsyncTask runs these two
     * in that order.
     */
    private boolean added;

    AddShortcutTask(ShortcutHelper shortcutHelper, Uri uri) {
        super();
        this.helper = shortcutHelper;
        this.uri = uri;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        added = helper.callShortcutManager(() -> {
            ShortcutInfo shortcut = helper.createShortcutForUrl(uri);
            return helper.mShortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The toast appears only when the call succeeded; rate-limited or failed calls are logged.
        if (!added) {
            return;
        }
        Toast.makeText(helper.mContext, helper.mContext.getString(R.string.editor_shortcut_created),
                Toast.LENGTH_SHORT).show();
    }
}
