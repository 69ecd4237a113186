/*
 * Keeps cloud sign-in data in memory for the life of the process, in one map held by the single
 * instance. Every method synchronizes on that instance, so reads and writes from different threads
 * do not interleave.
 */
package com.privenex.filemanager.webstorage.service;

import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.util.HashMap;

/**
 * The sign-in data of the cloud accounts, by service type and account id.
 */
public class WebStorage {
	private static final WebStorage sInstance = new WebStorage();

	private final HashMap<String, WebStorageData> mData = new HashMap<>();

	public static WebStorage getInstance() {
		return sInstance;
	}

	private static String key(int serviceType, String accountId) {
		// The key joins type and id with "/", so type 3 and id "user1" give "3/user1".
		return serviceType + "/" + accountId;
	}

	public synchronized WebStorageData getData(int serviceType, String accountId) {
		return mData.get(key(serviceType, accountId));
	}

	/**
	 * A new object is always built, so an existing entry for the same key is replaced rather than
	 * updated. The parameter order puts the account id first and the service type last.
	 */
	public synchronized void createData(String accountId, String authToken1, String authToken2, int serviceType) {
		WebStorageData data = new WebStorageData();
		data.serviceType = serviceType;
		data.accountId = accountId;
		data.authToken1 = authToken1;
		data.authToken2 = authToken2;
		mData.put(key(serviceType, accountId), data);
	}

	public synchronized void removeData(int serviceType, String accountId) {
		mData.remove(key(serviceType, accountId));
	}
}
