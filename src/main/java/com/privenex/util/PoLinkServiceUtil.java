package com.privenex.util;

/**
 * The app's service-wide state and helpers.
 */
public class PoLinkServiceUtil {
	/**
	 * True while a one-time ad-free pass applies: documents are then opened for a result.
	 */
	public static boolean mOneTimeAdfree = false;
}
