/*
 * Finds a text-processing activity and builds intents aimed at it. initTranslationInfo asks the
 * package manager and keeps the first match, and createProcessTextIntentForResolveInfo repeats
 * that lookup while no match is stored.
 */
package com.privenex.googleservice.translation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Translation through another app: the first app that takes selected text (ACTION_PROCESS_TEXT)
 * gets it, and its result comes back to the activity.
 */
public class GoogleTranslationHelper {
	private final Activity mActivity;
	private ResolveInfo mTranslator;

	public GoogleTranslationHelper(Activity activity) {
		mActivity = activity;
	}

	public void initTranslationInfo() {
		Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
		List<ResolveInfo> apps = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Only the first match is kept, in the order the package manager returns them. An empty
		// result leaves mTranslator null.
		mTranslator = apps.isEmpty() ? null : apps.get(0);
	}

	public boolean isTranslationSupportedActivities() {
		return mTranslator != null;
	}

	public Intent createProcessTextIntentForResolveInfo(String text, boolean readOnly) {
		if (mTranslator == null)
			initTranslationInfo();
		Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
				.putExtra(Intent.EXTRA_PROCESS_TEXT, text)
				.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
		// With no match, no class is set, so the intent stays implicit.
		if (mTranslator != null)
			intent.setClassName(mTranslator.activityInfo.packageName, mTranslator.activityInfo.name);
		return intent;
	}
}
