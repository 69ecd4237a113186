package com.privenex.filemanager.webstorage.login;

import android.app.Activity;
import android.content.Context;

import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoServiceInterface.PoServiceStorageData;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.CloudFileUtil;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.polink.WSCloudServer;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.service.util.DriveUtil;

/**
 * Signs cloud accounts in, saves them, and makes a saved account the current one.
 */
public class CloudLoginManager {

	public interface OnLoginNotifyListener {
		/**
		 * A new account is saved: its service name, service type and account id.
		 */
		boolean OnLoginNotify(String strServiceType, int errorCode, String strAccountID);

		void onLoginFail();
	}

	private final Activity mActivity;
	private final OnLoginNotifyListener mListener;

	public CloudLoginManager(Activity activity, OnLoginNotifyListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/**
	 * Signs in to the service at this index of WebStorageAPI's lists and saves the account.
	 */
	public void login(int serviceType) {
		String service = WebStorageAPI.getInstance().WSNameList.get(serviceType);
		WSCloudServer.showSignIn(mActivity, service, (account, token) -> {
			WebStorage.getInstance().createData(account, token, token, serviceType);
			if (FmWebStorageAccount.addAccount(mActivity, serviceType, account, false) == 0)
				mListener.OnLoginNotify(service, serviceType, account);
			else
				mListener.onLoginFail();
		});
	}

	/**
	 * Makes a saved account current, its session restored from the saved tokens; false when it
	 * is not saved.
	 */
	public boolean checkAccount(String serviceName, Account account, boolean isSync) {
		int index = FmWebStorageAccount.findAccountIndex(mActivity, account.getId(), account.getType());
		if (index < 0)
			return false;
		FmWebStorageAccount.setCurrentAccount(mActivity, index);
		WebStorageData data = WebStorage.getInstance().getData(account.getType(), account.getId());
		if (data == null)
			WebStorage.getInstance().createData(account.getId(), FmWebStorageAccount.m_strCurrentAccountToken1,
					FmWebStorageAccount.m_strCurrentAccountToken2, account.getType());
		return true;
	}

	/**
	 * Signs the account out and forgets it.
	 */
	public static void removeAccount(Context context, Account account) {
		if (FmWebStorageAccount.isCurrentAccount(account)) {
			FmWebStorageAccount.cancelAccountOperation(context);
			FmWebStorageAccount.clearData();
		}
		FmWebStorageAccount.deleteAccount(context, account.getType(), account.getId());
	}

	/**
	 * The storage type of a service type, through its PoServiceStorageType; Unknown when it has none.
	 */
	public static EStorageType getStorageType(int serviceType) {
		return DriveUtil.convertStorageDataToEstorageType(new PoServiceStorageData(CloudFileUtil.convertPoServiceStorageType(serviceType)));
	}
}
