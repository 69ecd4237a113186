package com.privenex.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Watches the activities of the application and tells its listeners when the application as a
 * whole comes to the foreground (the first activity starts) or goes to the background (the last
 * one stops).
 */
public class PoLinkLifecycleListener implements Application.ActivityLifecycleCallbacks {

	public interface ApplicationBackgroundStateListener {
		void onBecameForeground(Activity activity);

		void onBecameBackground(Activity activity);
	}

	/**
	 * True while no activity of the application is started.
	 */
	public boolean isAppSleeping = true;

	private int mStartedCount = 0;
	private final ArrayList<ApplicationBackgroundStateListener> mListeners = new ArrayList<>();

	public void addApplicationBackgroundStateListener(ApplicationBackgroundStateListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeApplicationBackgroundStateListener(ApplicationBackgroundStateListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (mStartedCount++ == 0) {
			isAppSleeping = false;
			for (ApplicationBackgroundStateListener listener : new ArrayList<>(mListeners)) {
				listener.onBecameForeground(activity);
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (mStartedCount > 0 && --mStartedCount == 0) {
			isAppSleeping = true;
			for (ApplicationBackgroundStateListener listener : new ArrayList<>(mListeners)) {
				listener.onBecameBackground(activity);
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
