package com.privenex.akaribbon.viewpool;

import android.view.View;

import java.util.ArrayDeque;

/**
 * Views of the ribbon made ahead of time (by RibbonViewPoolTask at launch), so that opening an
 * editor does not wait for their inflation.
 */
public class RibbonViewPoolManager {
	private static final ArrayDeque<View> sFrameDeskViews = new ArrayDeque<>();

	public static synchronized void addRibbonFrameDeskView(View view) {
		sFrameDeskViews.add(view);
	}

	public static synchronized int getRibbonFrameDeskViewCount() {
		return sFrameDeskViews.size();
	}

	public static synchronized void clear() {
		sFrameDeskViews.clear();
	}
}
