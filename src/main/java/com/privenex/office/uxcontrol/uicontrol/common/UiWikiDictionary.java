package com.privenex.office.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.privenex.office.reader.team.R;

/**
 * Looks a word up in the online encyclopedia, in the browser.
 */
public class UiWikiDictionary {
	private final Activity mActivity;

	public UiWikiDictionary(Activity activity) {
		mActivity = activity;
	}

	/** The language defaults to the device's; the point is where the word was touched. */
	public void operateDictionary(String word, String language, int x, int y) {
		if (word == null || word.trim().isEmpty())
			return;
		String lang = language != null ? language : mActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
		Uri uri = Uri.parse("https://" + lang + ".wikipedia.org/wiki/Special:Search?search=" + Uri.encode(word.trim()));
		try {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, R.string.po_msg_disable_app_message, Toast.LENGTH_SHORT).show();
		}
	}
}
