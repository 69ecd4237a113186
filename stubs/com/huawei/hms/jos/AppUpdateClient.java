package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the HMS app update client. There is no app store here, so the check always answers,
 * on the main thread, with an update result that holds no upgrade info: no update.
 */
public interface AppUpdateClient {
	void checkAppUpdate(Context context, CheckUpdateCallBack callBack);

	void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne);

	class NoUpdateClient implements AppUpdateClient {
		/** The update status extra: 3 means no upgrade info. */
		public static final String STATUS = "status";
		public static final int NO_UPGRADE_INFO = 3;

		@Override
		public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
			Intent result = new Intent();
			result.putExtra(STATUS, NO_UPGRADE_INFO);
			new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(result));
		}

		@Override
		public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne) {
		}
	}
}
