package com.privenex.filemanager.webstorage;

import android.content.Context;

import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.service.WebStorage;

import java.util.ArrayList;

/**
 * The registered cloud services, in parallel lists: one index names the same service in each.
 */
public class WebStorageAPI {
	private static final WebStorageAPI sInstance = new WebStorageAPI();

	public final ArrayList<String> WSNameList = new ArrayList<>();
	public final ArrayList<Integer> WSIcon1List = new ArrayList<>();
	public final ArrayList<String> WSActionList = new ArrayList<>();
	public final ArrayList<Boolean> WSUseOauth = new ArrayList<>();
	public final ArrayList<Integer> WSCloudType = new ArrayList<>();

	public static WebStorageAPI getInstance() {
		return sInstance;
	}

	/**
	 * Ends the session of an account: its sign-in data is dropped.
	 */
	public void closeService(Context context, int serviceType, String accountId) {
		WebStorage.getInstance().removeData(serviceType, accountId);
	}

	/**
	 * Cancels the running cloud transfer, if any.
	 */
	public void cancel() {
		FmFileOperator operator = FmFileDomain.instance().getOperator(FmOperationMode.WebStorage);
		if (operator != null)
			operator.cancelAction();
	}
}
