package com.privenex.akaribbon.viewpool;

import android.view.View;

import android.view.LayoutInflater;

import com.privenex.CommonContext;
import com.privenex.akaribbon.R;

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

	/**
	 * A pooled frame desk view, or a new one when the pool is empty (the launch task has not run
	 * or not finished).
	 */
	public static synchronized View getRibbonFrameDeskView() {
		View view = sFrameDeskViews.poll();
		if (view == null)
			view = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.ribbon_frame_desk, null);
		return view;
	}
}
