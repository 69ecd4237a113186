/*
 * Receives ACTION_WEBSTORAGE_DATA broadcasts, which match the filter that getIntentFilter() builds
 * for registering this receiver. It stores each broadcast's tokens in WebStorage under the service
 * type and account id.
 */
package com.privenex.filemanager.webstorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.filemanager.webstorage.service.WebStorage;

/**
 * Takes the sign-in data that a cloud service broadcasts for an account and keeps it in WebStorage.
 */
public class WebStorageDataReceiver extends BroadcastReceiver {
	public static final String ACTION_WEBSTORAGE_DATA = "com.privenex.webstorage.ACTION_DATA";
	public static final String EXTRA_SERVICE_TYPE = "serviceType";
	public static final String EXTRA_ACCOUNT_ID = "accountId";
	public static final String EXTRA_TOKEN1 = "token1";
	public static final String EXTRA_TOKEN2 = "token2";

	public IntentFilter getIntentFilter() {
		return new IntentFilter(ACTION_WEBSTORAGE_DATA);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
		// Without an account id there is no key to store under, so the broadcast is ignored.
		if (accountId == null) {
			return;
		}
		// A missing service type becomes -1, and missing tokens are stored as null. A second
		// broadcast for the same type and id replaces the earlier entry.
		WebStorage.getInstance().createData(accountId, intent.getStringExtra(EXTRA_TOKEN1),
				intent.getStringExtra(EXTRA_TOKEN2), intent.getIntExtra(EXTRA_SERVICE_TYPE, -1));
	}
}
