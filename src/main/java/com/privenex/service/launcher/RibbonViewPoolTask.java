/*
 * Inflates ribbon frame views in the background until the shared RibbonViewPoolManager pool holds
 * POOL_SIZE of them, so they are ready before a document needs them.
 */
package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;

import com.privenex.akaribbon.viewpool.RibbonViewPoolManager;
import com.privenex.office.reader.team.R;

/**
 * Fills the ribbon view pool at launch, off the main thread.
 */
public class RibbonViewPoolTask extends AsyncTask<Void, Void, Void> {
	private static final int POOL_SIZE = 16;

	private final Context mContext;

	public RibbonViewPoolTask(Activity activity) {
		// Keeps the application context so that the task does not hold the activity.
		mContext = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Tops up only the shortfall: with 10 pooled it adds 6, and with 16 or more it adds none.
		while (RibbonViewPoolManager.getRibbonFrameDeskViewCount() < POOL_SIZE) {
			RibbonViewPoolManager.addRibbonFrameDeskView(inflater.inflate(R.layout.ribbon_frame_desk, null));
		}
		return null;
	}
}
