/*
 * Starts document viewer activities. launchDocumentInApp starts a prepared intent, unless its file
 * name lies under the engine temp path, in which case it only shows an already-open toast.
 * launchDocumentByOtherApp maps a path's extension to a file type and a viewer activity, records
 * the path in Recent and starts that viewer. It returns 0 when the viewer was started, 1 when no
 * activity class matches, and 2 when the extension is missing, unknown or unsupported.
 */
package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.util.PoLinkServiceUtil;

public class DocumentLauncher {

	Context mContext = null;
	
	public DocumentLauncher(Context context) {
		mContext = context;
	}
	
	public void launchDocumentInApp(Intent i) {
		String filename = i.getStringExtra("key_filename");

		if ( filename != null && filename.contains( LauncherDefine.ENGINE_TEMP_PATH) ) {
			CharSequence nowDoc = mContext.getText(R.string.po_already_open);
			Toast.makeText(mContext, nowDoc, Toast.LENGTH_SHORT).show();
		} else {
			// checkMultipleDoc always returns false, so the intent is always started after any
			// open edit viewer has been finished.
			if( false == checkMultipleDoc() ) {
				mContext.startActivity(i);
			}
		}
	}

    public int launchDocumentByOtherApp(String filePath) {

        // The extension keeps its dot and is lowercased, so "/a/Report.PPSX" gives ".ppsx", which
        // later sets key_pps to true.
        int pos = filePath.lastIndexOf(".");
        if ( pos < 0 ) {
        	return 2;
        }
        
        String extension = filePath.substring(pos);
        extension = extension.toLowerCase();
        
        int filetype = DocumentLauncherUtil.getFileTypeByExtension(extension);
        
        // A missing or unknown extension returns 2 silently. Only a known but unsupported type
        // shows a toast.
        if ( filetype < 0 ) {
        	return 2;
        }
        
        CoLog.d("POLAUNCHER", String.valueOf(filetype));

        if ( !DocumentLauncherUtil.isSupportFileTypeEv(extension) ) {
        	Toast.makeText(mContext, mContext.getString(R.string.po_msg_not_support_app), Toast.LENGTH_SHORT).show();
        	return 2;
        }
        
		Class<?> targetActivity = DocumentLauncherUtil.getActivityClassByExtension( extension );
		
		if( targetActivity == null ) {
			return 1;
		}
		
		CoLog.d("POLAUNCHER", targetActivity.getName());
		Intent intent = new Intent(mContext, targetActivity);
		intent.putExtra("key_filename", filePath);
		intent.putExtra("file_type", filetype);
		intent.putExtra("Doc_open_mode", 0);
		if (extension == null)
			intent.putExtra("key_pps", false);
		else if (extension.equals(".pps") || extension.equals(".ppsx"))
			intent.putExtra("key_pps", true);
		intent.putExtra("by_other_app", true);
		addRecentDocument(filePath);
		// With the one-time ad-free flag set, the viewer is started for result with code 16000, so
		// mContext must be an Activity in that case.
		if (PoLinkServiceUtil. mOneTimeAdfree) {
			((Activity)mContext).startActivityForResult(intent, 16000);
		} else {
			mContext.startActivity(intent);
		}
		
        return 0;
    }

	/**
	 * Puts an opened document at the top of Recent; the local copies of zip entries and cloud
	 * files are left out.
	 */
	public void addRecentDocument(String filePath) {
		if (!filePath.startsWith(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH) && !filePath.startsWith(FmFileDefine.CLOUD_FILE_PATH))
			new PoFavoriteDBManager(mContext).insertRecentItem(filePath);
	}

	/**
	 * Finishes any registered edit viewer so that the new document replaces it, then always
	 * reports no conflict.
	 */
	private boolean checkMultipleDoc() {
		Activity editViewer = CommonContext. getEditViewer();
		if ( editViewer != null ) {
			editViewer.finish();
		}
		return false;
	}

}
