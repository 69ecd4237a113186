/*
 * Keeps one fragment per tag, and binding a tag again replaces its fragment. Unbinding removes the
 * tag only while it still holds that same instance, so an old fragment cannot drop its
 * replacement.
 */
package com.privenex.service.base;

import com.privenex.common.base.FmtPOCloudBase;

import java.util.HashMap;

/**
 * The fragments bound to a controller, by tag.
 */
public class UIFragmentBinder {
	private final HashMap<String, FmtPOCloudBase> mFragments = new HashMap<>();

	public void bindFragment(String tag, FmtPOCloudBase fragment) {
		mFragments.put(tag, fragment);
	}

	public void unbindFragment(String tag, FmtPOCloudBase fragment) {
		if (mFragments.get(tag) == fragment)
			mFragments.remove(tag);
	}

	public FmtPOCloudBase getBindingFragment(String tag) {
		return mFragments.get(tag);
	}
}
