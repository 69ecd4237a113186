/*
 * Entry activity. It registers itself in CommonContext, locks orientation, starts a
 * RibbonViewPoolTask on the thread pool and asks the HMS update client whether an update exists.
 * Routing waits for that answer. processAppInitialize then classifies the launch intent as an
 * external document, a deep link or notification, or a plain start, and sends it either to the
 * passcode screen or to ActNHome. Results from the passcode and multi-document requests come back
 * through onActivityResult and continue along the same path.
 */
package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.privenex.CommonContext;
import com.privenex.common.PermissionManager;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.activity.ActPOPasscode;
import com.privenex.util.DeviceUtil;

import java.io.Serializable;

public class ActLauncher extends FragmentActivity {

	/**
	 * Request codes that onActivityResult uses to tell the passcode result from the multi-document
	 * result.
	 */
	public static final int REQUEST_APPPASSCODE = 0;
	public static final int REQUEST_MULTIDOC = 1;


    private LauncherIntentParser mLauncherIntentParser;
    private PoDeepLinkURIParser mPoDeepLinkURIParser;
    /** An update was offered; its dialog covers the launcher until the user leaves it. */
    private boolean mUpdateOffered;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        CommonContext.setFmActivity(this);
		// The background-state listener stays removed while the launcher runs, and startLauncher
		// adds it back just before home starts.
		CommonContext.getAppPassManager().removeApplicationBackgoundStateListener();

        setContentView(R.layout.act_launcher);

        mLauncherIntentParser = new LauncherIntentParser( ActLauncher.this );
        mPoDeepLinkURIParser  = new PoDeepLinkURIParser( ActLauncher.this );

        // Locked for the launcher's lifetime and unlocked again in onDestroy.
        DeviceUtil.lockOrientation(this);
        new RibbonViewPoolTask( this ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );

        // processAppInitialize runs from the update callback's no-update branch or its error
        // callbacks, or from onResume once an offered update's dialog is left. A null intent
        // leaves routing unstarted here.
        checkUpdate();
    }

    /**
     * The answer arrives asynchronously in UpdateCallBack, and nothing here limits how long it may
     * take.
     */
    private void checkUpdate() {
	    AppUpdateClient client = JosApps.getAppUpdateClient(ActLauncher.this);
        CheckUpdateCallBack updateCallBack = new UpdateCallBack(ActLauncher.this);
        client.checkAppUpdate(ActLauncher.this, updateCallBack);
    }

	@Override
	public void onNewIntent (Intent intent) {
		Bundle extras = intent.getExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, before the update answer arrives. The flag is
		// false then, so routing starts only on a resume after the update dialog was shown.
		// Clearing the flag first keeps later resumes from routing twice.
		if (mUpdateOffered) {
			mUpdateOffered = false;
			processAppInitialize();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		CMLog.v("LC", "ActLauncher() - onDestroy()");
		super.onDestroy();
        DeviceUtil.unlockOrientation(this);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		CMLog.v("LC", "ActLauncher() - onSaveInstanceState() - outState : [" + outState + "]");
		outState.putBoolean("KEY_RECREATE", true);
		super.onSaveInstanceState(outState);
    }


    /**
     * The passcode check wins over everything else: an external file or deep link opened while a
     * passcode is set reaches the passcode screen with its outer data, and home after unlocking.
     * External file schemes are checked before deep links.
     */
    private void processAppInitialize() {
        CMLog.v("LC", "ActLauncher() - processAppInitialize()");

        Intent intent = getIntent();
        UIOuterAppData outerData = null;
        // The external file check comes first, so a URI with a file, content or app scheme is
        // never read as a deep link, even if it carries notification extras.
        if(checkOtherAppExecute()) {
            String path = mLauncherIntentParser.getPathFromIntent(getIntent());
            outerData = new UIOuterAppData();
            outerData.setAction(UIOuterAppData.ACTION_DOCUMENT_VIEW);
            outerData.setDocuemtPath(path);
        } else if(isFromDeepLink() || isFromFirebaseNotification()) {
            outerData = mPoDeepLinkURIParser.makeOuterAppData(getIntent());
        }
        // A set passcode sends any launch, including one with outer data, through the passcode
        // screen first.
        if(checkPassCodeSetting() ) {
            startAppPasscodeActivity(outerData);
        } else {
            startLinkService(outerData);
        }
    }

    @Override
	public void onBackPressed() {
        super.onBackPressed();
	}


	private void startLinkService(UIOuterAppData outerData) {
	    CMLog.f("LC");
		startLauncher(outerData);
	}


	/**
	 * True exactly when CommonContext holds an edit viewer activity.
	 */
	private boolean checkMultipleLaunch() {
		Activity editViewer = CommonContext.getEditViewer();
		if ( editViewer != null ) {
			CMLog.v("LC", "ActLauncher() - checkMultipleLaunch() - true");
			return true;
		} else {
			CMLog.v("LC", "ActLauncher() - checkMultipleLaunch() - false");
			return false;
		}
	}

	private boolean checkPassCodeSetting() {
		boolean checkPassCode = CommonContext.getAppPassManager().checkPoPasscodeSetting();
		if ( true == checkPassCode ) {
			return true;
		}

		return false;
	}


	/**
	 * A missing URI or empty scheme counts as not external. Only the file, content and
	 * app-specific schemes match.
	 */
	private boolean checkOtherAppExecute() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		if ( data == null ) {
			return false;
		}

		String scheme = data.getScheme();
		if ( TextUtils.isEmpty(scheme) ) {
			return false;
		}

		if ( scheme.equals("file") || scheme.equals("content")
				|| scheme.equals(getString(R.string.polarisviewer_app_scheme)) ) {
			return true;
		}

		return false;
	}

	private boolean isFromDeepLink() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		if ( data == null ) {
			return false;
		}

		String scheme = data.getScheme();
		if ( TextUtils.isEmpty(scheme) ) {
			return false;
		}
		
		if ( scheme.equals(getString(R.string.polarisviewer_deeplink_scheme)) ) {
			return true;
		}
		return false;
	}

	/**
	 * Decided only by the presence of a "view" or "url" extra, whatever the data URI is.
	 */
	private boolean isFromFirebaseNotification() {
        Intent intent = getIntent();

		if(intent == null || intent.getExtras() == null) {
		    return false;
        }

        if(intent.getExtras().get("view") != null || intent.getExtras().get("url") != null) {
            return true;
        }

        return false;
	}



	private void startAppPasscodeActivity(UIOuterAppData outerData) {
	    CMLog.v("LC", "ActLauncher() - startAppPasscodeActivity()");
	    Intent intent = new Intent(this, ActPOPasscode.class);
	    // The state is sent as an ordinal int, so the passcode screen has to map it back through
	    // PoPasscodeState.values().
	    intent.putExtra("STATE_ACTION", PoPasscodeDefine.PoPasscodeState.STATE_PASS_LOCK.ordinal());
	    
	    if(null != outerData) {
            intent.putExtra("KEY_OUTER_DATA", outerData);
        }

		startActivityForResult(intent, REQUEST_APPPASSCODE);
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	    if(REQUEST_APPPASSCODE == requestCode) {
            handlePassCodeResult(resultCode, data);

        } else if(REQUEST_MULTIDOC == requestCode) {
	        handleMultDocResult(resultCode, data);
        }

		super.onActivityResult(requestCode, resultCode, data);
	}


	private void handlePassCodeResult(int resultCode, Intent data) {
		// resultCode is used directly as an index into PoPasscodeResult.values(), so the passcode
		// screen must return one of that enum's ordinals.
		if (PoPasscodeDefine.PoPasscodeResult.values()[ resultCode ] == PoPasscodeDefine.PoPasscodeResult.RESULT_PASS_SUCCESS) {
			if ( data != null ) {
                UIOuterAppData outerData = data.getParcelableExtra("KEY_OUTER_DATA");

				// After a successful unlock, no routing happens while an edit viewer is
				// registered, and the launcher is left as it is.
				if ( false == checkMultipleLaunch() ) {
					startLinkService( outerData );
				}
			}
		} else {
            // A failed result reopens the passcode screen with the same outer data. Null data
            // starts nothing.
            if ( data != null ) {
                UIOuterAppData outerData = data.getParcelableExtra("KEY_OUTER_DATA");
                startAppPasscodeActivity( outerData );
            }
        }
    }

    private void handleMultDocResult(int resultCode, Intent data) {
        // Codes 100 and 200 go on to home with the returned outer data, 300 closes the launcher,
        // and any other code does nothing.
        if(100 == resultCode || 200 == resultCode) {
            if(null != data) {
                UIOuterAppData outerData = data.getParcelableExtra("KEY_OUTER_DATA");
                startLinkService(outerData);
            }

        } else if(300 == resultCode) {
            finish();
        }
    }

	
    private void startLauncher(UIOuterAppData outerData) {
	    CommonContext.getAppPassManager().settingApplicationBackgoundStateListener();
	    
		Intent intent = new Intent(this, ActNHome.class);
		if ( null != outerData ) {
			intent.putExtra("KEY_OUTER_APP_DATA", outerData);
		}
		// CLEAR_TASK together with NEW_TASK empties the task so that ActNHome becomes its root,
		// and finish() also removes the launcher itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
        finish();
	}

    /**
     * Holds the activity explicitly, but as an inner class it also sets ActLauncher's
     * mUpdateOffered directly.
     */
    private class UpdateCallBack implements CheckUpdateCallBack {

        private ActLauncher apiActivity;

        private UpdateCallBack(ActLauncher apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // With upgrade info, the HMS update dialog is shown and initialization waits for the
            // launcher to resume.
            // Otherwise initialization is delayed by 500 ms on this thread's looper.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    AppUpdateClient client = JosApps.getAppUpdateClient(apiActivity);
                    client.showUpdateDialog(apiActivity, (ApkUpgradeInfo)info, false);
                    mUpdateOffered = true;
                } else {
                    Handler handler = new Handler();
                     handler.postDelayed( () -> {
                         processAppInitialize();
                     }, 500);
                }
            }
        }

        /**
         * No routing starts from this callback, so launch depends on one of the other callbacks
         * firing.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        /**
         * Posted to the UI thread because processAppInitialize reads the intent and starts
         * activities.
         */
        @Override
        public void onUpdateStoreError(int rtnCode) {
            //call failed
            apiActivity.runOnUiThread(() -> processAppInitialize());
        }

        @Override
        public void onMarketStoreError(int rtnCode) {
            //call failed
            apiActivity.runOnUiThread(() -> processAppInitialize());
        }
    }
}
