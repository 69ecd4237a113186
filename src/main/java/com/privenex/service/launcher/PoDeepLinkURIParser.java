package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.common.polink.UIOuterAppData;

/**
 * Makes the outer data of a deep link ("scheme://open?page=..." or "scheme://open?url=...") or of
 * a notification's "view" and "url" extras: a page to show, else a URL to open.
 */
public class PoDeepLinkURIParser {

	public PoDeepLinkURIParser(Activity activity) {
	}

	public UIOuterAppData makeOuterAppData(Intent intent) {
		String page = null;
		String url = null;
		Uri uri = intent.getData();
		if (uri != null && uri.isHierarchical()) {
			page = uri.getQueryParameter("page");
			url = uri.getQueryParameter("url");
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (TextUtils.isEmpty(page) && extras.get("view") != null) page = String.valueOf(extras.get("view"));
			if (TextUtils.isEmpty(url) && extras.get("url") != null) url = String.valueOf(extras.get("url"));
		}

		UIOuterAppData outerData = new UIOuterAppData();
		if (!TextUtils.isEmpty(page)) {
			outerData.setAction(UIOuterAppData.ACTION_PAGE_VIEW);
			outerData.setLandingPage(page);
		} else if (!TextUtils.isEmpty(url)) {
			outerData.setAction(UIOuterAppData.ACTION_OPEN_URL);
			outerData.setOpenUrl(url);
		} else {
			outerData.setAction(UIOuterAppData.ACTION_NONE);
		}
		return outerData;
	}
}
