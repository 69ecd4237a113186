package com.privenex.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * ShortcutManager only exists from API 25, so every use of this class needs that level.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutHelper {

    Context mContext;
    ShortcutManager mShortcutManager;
    private String mFilePath;
    private int mDocType;

    public ShortcutHelper(Context context, int docType) {
        // Get the ShortcutManager that allows us to request that shortcuts be created.
        mContext = context;
        mDocType = docType;
        mShortcutManager = mContext.getSystemService(ShortcutManager.class);
    }

    /**
     * Adds a dynamic shortcut for the given file in the background and shows a toast once it is
     * added. Failures of the ShortcutManager call are only logged, with no toast.
     */
    public void addToShortcut(final String filePath) {
        // The path is kept in a field; the labels are read from the URI when the background task
        // runs.
        mFilePath = filePath;
        // ShortcutInfos need a URI to associate with; the file URI is used.
        Uri uri = Uri.fromFile(new File(mFilePath));

        new AddShortcutTask(this, uri).execute();
    }

    /**
     * Invokes a {@link ShortcutManager} call within a try/catch block and returns whether it
     * succeeded. Logs when the call is rate-limited and logs any exception it throws.
     */
    final boolean callShortcutManager(BooleanSupplier action) {
        try {
            if (action.getAsBoolean()) {
                return true;
            }
            CMLog.e("ShortcutHelper", "Call to ShortcutManager is rate-limited");
        } catch (Exception e) {
            CMLog.e("ShortcutHelper", "Error while calling ShortcutManager : " + e.getMessage());
        }
        return false;
    }

    /**
     * Creates a single {@link ShortcutInfo} for the given file URI.
     */
    final ShortcutInfo createShortcutForUrl(Uri uri) {
        // Provide at least the context and the shortcut ID.
        ShortcutInfo.Builder info = new ShortcutInfo.Builder(mContext, uri.toString());

        // Create an Intent that opens the file URI in the launcher activity.
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.setClassName(mContext.getPackageName(), ActLauncher.class.getName());
        intent.setData(uri);
        // Assign the Intent to the ShortcutInfo.
        info.setIntent(intent);

        // Both labels use the file name.
        info.setShortLabel(FmFileUtil.getFileName(uri.getPath()));
        info.setLongLabel(FmFileUtil.getFileName(uri.getPath()));
        // Associate an icon with the ShortcutInfo.
        info.setIcon(Icon.createWithResource(mContext, getFormatIconRes()));

        // The shortcut ID is the URI string, so adding the same file again updates the existing
        // dynamic shortcut instead of adding a second one.
        return info.build();
    }

    /**
     * Doc types without an icon here, such as 4, 7 or any unknown value, get the generic file
     * icon.
     */
    private int getFormatIconRes() {
        if (mDocType == 1)
            return R.drawable.cmd_list_ico_file_docx;
        else if (mDocType == 2)
            return R.drawable.cmd_list_ico_file_xlsx;
        else if (mDocType == 3)
            return R.drawable.cmd_list_ico_file_pptx;
        else if (mDocType == 5)
            return R.drawable.cmd_list_ico_file_pdf;
        else if (mDocType == 6)
            return R.drawable.cmd_list_ico_file_hwp;
        else if (mDocType == 8)
            return R.drawable.cmd_list_ico_file_txt;
        else if (mDocType == 9)
            return R.drawable.cmd_list_ico_file_odt;
        else
            return R.drawable.cmd_list_ico_file_etc;
    }
}
