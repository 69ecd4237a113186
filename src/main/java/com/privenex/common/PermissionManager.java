/*
 * Runs a runtime-permission request for an Activity on Android M and later through one shared
 * singleton, and reports each step to a PermissionInterface. request stores the info, activity,
 * permissions and listener in fields that the whole flow shares, then asks PermissionUtil for the
 * system prompt. The result comes back through permissionResult, and each denied permission goes
 * to permissionFail. permissionFail may schedule showPermissionDlg, an explanation dialog shown
 * 200 ms later on the main thread. Its OK button either re-asks through the system prompt or opens
 * the app's settings page when the system will no longer ask. mState records which dialog is up
 * for isShowing. The Activity must forward onRequestPermissionsResult.
 */
package com.privenex.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PermissionUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PermissionManager {

	/**
	 * Values written to PermissionInfo.result before onPermissionsResult is called.
	 */
	public static final int PERMISSION_SUCCESS = 0;
	public static final int PERMISSION_FAIL = 1;
	public static final int PERMISSION_DONT_REQUEST = 2;
	public static final int PERMISSION_SHOW_SETTING = 3;
	public static final int PERMISSION_SHOW_CUSTOMDLG = 4;
	/**
	 * Dialog types passed to the show and hide callbacks: SYSTEM is the first system prompt,
	 * SYSTEM_REDEMAND the system prompt raised again from the custom dialog, CUSTOM the
	 * explanation dialog while the system can still ask, and CUSTOM_REDEMAND the one shown when it
	 * cannot.
	 */
	public static final int DLG_SYSTEM = 0;
	public static final int DLG_SYSTEM_REDEMAND = 1;
	public static final int DLG_CUSTOM = 2;
	public static final int DLG_CUSTOM_REDEMAND = 3;

	public interface PermissionInterface {
		public String getPermissionCustomDlgStr(PermissionInfo info, boolean bUseCustomDlg);

		public void onPermissionDlgShow(PermissionInfo info, int nDlgType);

		public void onPermissionDlgHide(PermissionInfo info, int nDlgType, boolean bEnablePermission);

		public void onPermissionsResult(PermissionInfo info);

		public void onDontRedmand(PermissionInfo info, int nType);

		public void onShowSettingMenu(PermissionInfo info);
	}

	static final String TAG = PermissionManager.class.getSimpleName();

	private static final int DLGSTATE_HIDE = 0;
	private static final int DLGSTATE_SYSTEM = 1;
	private static final int DLGSTATE_CUSTOM = 2;
	private int mState;
	private Activity mActivity;
	private PermissionInterface mInterface = null;
	private PermissionInfo mInfo;
	private Dialog mDlg;
	private String[] mPermissions = null;

	/**
	 * The holder class is loaded on first use, so the instance is created lazily and once; every
	 * caller shares its fields, and a new request overwrites those of one still in progress.
	 */
	private static class SingletonHolder {
		public static final PermissionManager INSTANCE = new PermissionManager();
	}

	public static PermissionManager getInstance() {
		return PermissionManager.SingletonHolder.INSTANCE;
	}

	public boolean requestPermissions(PermissionInfo info, Activity activity, String[] Permissions, PermissionInterface listener) {
		return request(info, activity, Permissions, listener);
	}

	public boolean requestPermission(PermissionInfo info, Activity activity, String Permission, PermissionInterface listener) {
		String[] Permissions = new String[] {Permission};
		return request(info, activity, Permissions, listener);
	}

	/**
	 * Returns true when there is nothing to ask, either before M or when every permission is
	 * already granted; false means the outcome arrives later through the listener.
	 */
	private boolean request(PermissionInfo info, Activity activity, String[] Permissions, PermissionInterface listener) {
		if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.M) == false) {
			return true;
		}

		if (PermissionUtil.getInstance().hasPermissions(activity, Permissions)) {
			return true;
		}
		mInfo = info;
		mInterface = listener;
		mActivity = activity;
		mPermissions = Permissions;
		requestPermissions(true);
		return false;
	}

	/**
	 * true on the first request, so a denial can lead to the custom dialog; false when the custom
	 * dialog's OK re-asks, so a second denial ends the flow without another dialog.
	 */
	private void requestPermissions(final boolean bUseCustomDlg) {
		if (mInterface == null) {
			return;
		}
		PermissionUtil.PermissionResultListener listener = new PermissionUtil.PermissionResultListener() {
			@Override
			public void OnPermissionResult(HashMap<String, Boolean> results) {
				permissionResult(results, bUseCustomDlg);
			}
		};

		// The show callback fires only if at least one permission can still raise the system
		// prompt, but the request is sent either way.
		if (enableSystemDlgs(mActivity, mPermissions)) {
			setDlgState(DLGSTATE_SYSTEM);
			if (bUseCustomDlg) {
				mInterface.onPermissionDlgShow(mInfo, DLG_SYSTEM);
			} else {
				mInterface.onPermissionDlgShow(mInfo, DLG_SYSTEM_REDEMAND);
			}
		}
		PermissionUtil.getInstance().requestPermissions(mActivity, mPermissions, listener);
	}

	/**
	 * Rebinds to a new activity and listener; a custom dialog still showing is dismissed and
	 * reported as hidden with permission not enabled.
	 */
	public void setListener(Activity activity, PermissionInterface listener) {
		mActivity = activity;
		mInterface = listener;
		if (mDlg != null) {
			if (mDlg.isShowing() == true) {
				mDlg.dismiss();
				if (mInterface == null) {
					return;
				}
				if (enableSystemDlgs(mActivity, mPermissions)) {
					mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, false);
				} else {
					mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, false);
				}
			}
		}
	}

	/**
	 * Example: for {A: granted, B: denied} the loop reports success for A and sends B to
	 * permissionFail; then it returns without the final success. HashMap order is unspecified, so
	 * callback order can vary.
	 */
	private void permissionResult(HashMap<String, Boolean> results, boolean bUseCustomDlg) {
		if (mInterface == null) {
			return;
		}

		if (mInfo == null) {
			mInfo = new PermissionInfo();
		}
		boolean allPermissionSuccess = true;
		for (String permission : results.keySet()) {
			boolean granted = results.get(permission);
			mInfo.permission = permission;
			if (granted == false) {
				allPermissionSuccess = false;
				permissionFail(bUseCustomDlg, permission);
			} else {
				if (results.size() > 1) {
					mInfo.result = PERMISSION_SUCCESS;
					mInterface.onPermissionsResult(mInfo);
				}
			}
		}

		if (allPermissionSuccess == false) {
			return;
		}

		// The final success clears permission to null, since it covers the whole set.
		mInfo.result = PERMISSION_SUCCESS;
		mInfo.permission = null;
		setDlgState(DLGSTATE_HIDE);
		mInterface.onPermissionsResult(mInfo);
		if (bUseCustomDlg) {
			mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, true);
		} else {
			mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM_REDEMAND, true);
		}
	}

	/**
	 * Every path ends with onPermissionsResult carrying the result chosen here.
	 */
	private void permissionFail(final boolean bUseCustomDlg, String permission) {
		if (mInterface == null) {
			return;
		}
		if (bUseCustomDlg == false) {	//	시스템 다시묻기 결과 처리
			if (PermissionUtil.getInstance().enablePermissionDlg(mActivity, permission) == false) {
				setDlgState(DLGSTATE_HIDE);
				mInfo.result = PERMISSION_FAIL;
				mInterface.onDontRedmand(mInfo, DLG_SYSTEM_REDEMAND);
			} else {
				setDlgState(DLGSTATE_HIDE);
				mInfo.result = PERMISSION_FAIL;
				mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM_REDEMAND, false);
			}
		} else {
			if (PermissionUtil.getInstance().enablePermissionDlg(mActivity, permission)) {
				// The caller's PermissionInfo decides whether a plain denial only fails or offers
				// the explanation dialog.
				if( mInfo.bUseCustomDlg == false ) {
					mInfo.result = PERMISSION_FAIL;
					setDlgState(DLGSTATE_HIDE);
					mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, false);
				} else {
					mInfo.result = PERMISSION_SHOW_CUSTOMDLG;
					mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, false);
					// The timer emits off the main thread, so observeOn moves the dialog onto it;
					// passing false selects the CUSTOM dialog type.
					Observable.timer(200, TimeUnit.MILLISECONDS)
							.observeOn(AndroidSchedulers.mainThread()).subscribe(along -> showPermissionDlg(permission, false));
				}
			} else {
				// The system will not ask again; onDontRedmand fires only while the state still
				// says the system prompt was up.
				if (mState == DLGSTATE_SYSTEM) {
					mInterface.onDontRedmand(mInfo, DLG_SYSTEM);
				}
				Observable.timer(200, TimeUnit.MILLISECONDS)
						.observeOn(AndroidSchedulers.mainThread()).subscribe(along -> showPermissionDlg(permission, true));
				// Set after scheduling, so the onPermissionsResult call below reports
				// PERMISSION_DONT_REQUEST before the custom dialog appears.
				mInfo.result = PERMISSION_DONT_REQUEST;
			}
		}
		mInterface.onPermissionsResult(mInfo);
	}

	/**
	 * Shows nothing while another custom dialog is visible, or when the listener returns null
	 * text; here true means the system prompt is no longer available.
	 */
	private void showPermissionDlg(final String permission, final boolean bUseCustomDlg) {
		if (mInterface == null) {
			return;
		}

		if ((mDlg != null) && (mDlg.isShowing() == true)) {
			return;
		}

		mInfo.permission = permission;
		String dlgStr = mInterface.getPermissionCustomDlgStr(this.mInfo, bUseCustomDlg);
		if (dlgStr == null) {
			return;
		}

		setDlgState(DLGSTATE_CUSTOM);
		if (bUseCustomDlg) {
			mInterface.onPermissionDlgShow(mInfo, DLG_CUSTOM_REDEMAND);
		} else {
			mInterface.onPermissionDlgShow(mInfo, DLG_CUSTOM);
		}

		try {
			// OK: if the system prompt is still available, only this permission is asked again
			// with redemand handling; otherwise the result is PERMISSION_SHOW_SETTING and the
			// settings page opens. Cancel reports PERMISSION_FAIL.
			mDlg = DlgFactory.createCustomDialog(mActivity, "", R.drawable.popup_ico_warning, dlgStr, mActivity.getResources().getString(R.string.permission_aceess_approval), mActivity.getResources().getString(R.string.cancel), null, false, (okShow, cancelShow, neutralShow, result) -> {
				if (mInterface == null) {
					return;
				}
				if (okShow) {
					if (bUseCustomDlg) {
						mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, true);
					} else {
						mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, true);
					}

					if (!PermissionUtil.getInstance().enablePermissionDlg(mActivity, permission)) {
						mInfo.result = PERMISSION_SHOW_SETTING;
						mInterface.onPermissionsResult(mInfo);
						showSettingMenu();
					} else {
						String[] permissions = new String[1];
						permissions[0] = permission;
						mPermissions = permissions;
						requestPermissions(false);
					}
				} else if (cancelShow) {
					setDlgState(DLGSTATE_HIDE);
					if (bUseCustomDlg) {
						mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, false);
					} else {
						mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, false);
					}
					mInfo.result = PERMISSION_FAIL;
					mInterface.onPermissionsResult(mInfo);
				}
			});

			// If the activity is gone, the dialog is never shown and mState stays DLGSTATE_CUSTOM
			// until isShowing sees it is not showing and resets it.
			if ((mActivity == null) || mActivity.isDestroyed()) {
				return;
			}

			mDlg.show();
			// Clearing mDlg on dismiss lets the next showPermissionDlg pass its showing check.
			mDlg.setOnDismissListener((DialogInterface dlg) -> {
				setDlgState(DLGSTATE_HIDE);
				mDlg = null;
			});
		} catch (Exception e) {
			Log.e(TAG, "showPermissionDlg Exception is : " + e);
		}
	}

	private void setDlgState(int nState) {
		mState = nState;
	}


	/**
	 * Needs mActivity set; the activity receives the settings result in onActivityResult with
	 * request code 10000.
	 */
	public void showSettingMenu() {
		if (mInterface != null) {
			mInterface.onShowSettingMenu(mInfo);
		}

		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
		mActivity.startActivityForResult(intent, 10000);
	}

	/**
	 * PermissionUtil hands these results to the listener given in requestPermissions, which drives
	 * permissionResult.
	 */
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		PermissionUtil.getInstance().onRequestPermissionsResult(permissions, grantResults);
	}

	public boolean hasPermission(Context context, String permission) {
		return PermissionUtil.getInstance().hasPermission(context, permission);
	}

	public boolean hasStoragePermission(Context context) {
		boolean hasPermission = false;
		hasPermission = PermissionUtil.getInstance().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return hasPermission;
	}

	/**
	 * True only when both write and read storage permissions are granted.
	 */
	public boolean hasStorageReadWritePermission(Context context) {
		boolean hasPermission = false;
		hasPermission = PermissionUtil.getInstance().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		hasPermission = hasPermission && PermissionUtil.getInstance().hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		return hasPermission;
	}

	public boolean hasAccountPermission(Context context) {
		boolean hasAccountPermission = false;
		hasAccountPermission = PermissionUtil.getInstance().hasPermission(context, Manifest.permission.GET_ACCOUNTS);
		return hasAccountPermission;
	}

	public boolean enableStorageSystemDlg(Activity activity) {
		boolean enableStorageSystemDlg = false;
		enableStorageSystemDlg = PermissionUtil.getInstance().enablePermissionDlg(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return enableStorageSystemDlg;
	}

	public boolean enableSystemDlg(Activity activity, String permission) {
		return PermissionUtil.getInstance().enablePermissionDlg(activity, permission);
	}

	/**
	 * True if any permission can still raise the system prompt; an empty array gives false.
	 */
	public boolean enableSystemDlgs(Activity activity, String[] permissions) {
		for (String permisson : permissions) {
			if (enableSystemDlg(activity, permisson) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For the custom state it checks the real dialog and resets a stale state; the system state
	 * stays true until a result moves it.
	 */
	public boolean isShowing() {
		if (mState == DLGSTATE_HIDE) {
			return false;
		} else if (DLGSTATE_SYSTEM == mState) {
			return true;
		} else if (DLGSTATE_CUSTOM == mState) {
			if (mDlg.isShowing()) {
				return true;
			} else {
				mState = DLGSTATE_HIDE;
				return false;
			}
		}
		return false;
	}
}
