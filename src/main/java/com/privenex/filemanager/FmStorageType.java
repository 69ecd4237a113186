package com.privenex.filemanager;

/**
 * The kind of storage an item lives in. The favourites DB stores the ordinal: keep the order.
 */
public enum FmStorageType {
	LOCAL,
	EXT_SDCARD,
	USB,
	WEBSTORAGE,
	ZIP;

	public boolean isCloudType() {
		return this == WEBSTORAGE;
	}
}
