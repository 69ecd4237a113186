package com.privenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.akaribbon.viewpool.RibbonViewPoolManager;

/**
 * Registers the receivers that live as long as the application: a locale change drops the pooled
 * ribbon views, whose texts were made in the old locale.
 */
public class GlobalBroadcastReceiverRegister {

	private final Context mContext;
	private BroadcastReceiver mLocaleReceiver;

	public GlobalBroadcastReceiverRegister(Context context) {
		mContext = context;
	}

	public void registerGlobalBroadcastRecevier() {
		mLocaleReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				RibbonViewPoolManager.clear();
			}
		};
		mContext.registerReceiver(mLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	public void unregistGlobalBroadcastRecevier() {
		if (mLocaleReceiver != null) {
			mContext.unregisterReceiver(mLocaleReceiver);
			mLocaleReceiver = null;
		}
	}
}
