/*
 * Registered with the filter from getIntentFilter, it reads the active network on each
 * connectivity broadcast. It then passes the connection state, type and subtype to every listener
 * added.
 */
package com.privenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Tells its listeners of each change of the network connection.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

	public interface NetworkStatusListener {
		void onNetworkStatusChangeReceived(boolean isConnected, int networkType, int networkSubType);
	}

	private final Context mContext;
	private final ArrayList<NetworkStatusListener> mListeners = new ArrayList<>();

	public NetworkStatusReceiver(Context context) {
		mContext = context;
	}

	public IntentFilter getIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	public void addNetworkStatusListener(NetworkStatusListener listener) {
		// Null and duplicate listeners are ignored, so each listener hears a change once.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeNetworkStatusListener(NetworkStatusListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the constructor's context, not the one passed to onReceive.
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		// Type and subtype are -1 when there is no active network.
		int type = info != null ? info.getType() : -1;
		int subType = info != null ? info.getSubtype() : -1;
		// Iterates over a copy so that a listener may remove itself during the callback.
		for (NetworkStatusListener listener : new ArrayList<>(mListeners)) {
			listener.onNetworkStatusChangeReceived(connected, type, subType);
		}
	}
}
