package com.privenex.office.evengine;

import android.content.Context;

/**
 * The document engine's facade, made once at the program's start.
 */
public class CoCoreFunctionInterface {
	private static CoCoreFunctionInterface sInstance;

	private final Context mContext;

	private CoCoreFunctionInterface(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized CoCoreFunctionInterface getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CoCoreFunctionInterface(context);
		}
		return sInstance;
	}

	public static CoCoreFunctionInterface getInstance() {
		return sInstance;
	}
}
