package com.privenex.filemanager.webstorage;

/**
 * A cloud account: its service type, its id, and the name shown for it.
 */
public class Account {
	private final int mType;
	private final String mId;
	private final String mDisplayName;

	public Account(int type, String id, String displayName) {
		mType = type;
		mId = id;
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public int getType() {
		return mType;
	}

	public String getId() {
		return mId;
	}
}
