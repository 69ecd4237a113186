/*
 * Copies one file through ExtStorageUtils.copyFileSaf off the main thread and reports the outcome
 * to an optional Handler. onPostExecute sends what -1555 with toastPath in obj when a toast path
 * was given, otherwise -269, with arg1 0 on success and 1 on failure.
 */
package com.privenex.office.saf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privenex.filemanager.ExtStorageUtils;

import java.io.File;

public class SafCopyThread extends AsyncTask<String, Void, Boolean> {
    String targetSavePath;
    String srcFilePath;
    String toastPath;
    Handler oHandler;

    public SafCopyThread(String srcFilePath, String targetPath, String toastPath, Handler l) {
        this.targetSavePath = targetPath;
        this.srcFilePath = srcFilePath;
        this.toastPath = toastPath;
        oHandler = l;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // TextUtils.isEmpty covers both null and "", so a missing source fails without touching
        // storage.
        if(TextUtils.isEmpty(srcFilePath)) {
            return false;
        }
        return ExtStorageUtils.copyFileSaf(new File(srcFilePath), new File(targetSavePath), null);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(oHandler != null) {
            Message msg = new Message();
            if(toastPath != null) {
                msg.obj = this.toastPath;
                msg.what = -1555;
            } else {
                // Without a toast path the handler gets two messages: first an empty -258, then
                // the -269 result.
                oHandler.sendEmptyMessage(-258);
                msg.what = -269;
            }
            if(result) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 1;
            }
            oHandler.sendMessage(msg);
        }
    }
}
