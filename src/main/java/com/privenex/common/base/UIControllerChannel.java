package com.privenex.common.base;

/**
 * Binds a fragment to the controller that serves it.
 */
public interface UIControllerChannel {
	UIControllerChannel onFragmentBinded(String tag, FmtPOCloudBase fragment);

	void onFragmentUnbinded(String tag, FmtPOCloudBase fragment);
}
