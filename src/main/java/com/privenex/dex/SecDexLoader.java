package com.privenex.dex;

/**
 * Secondary dex loading. Only its listener is used by the application.
 */
public class SecDexLoader {
	public interface OnSecDexLoadedListener {
		void OnSecDexLoaded();
	}
}
