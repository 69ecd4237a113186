package com.privenex.filemanager;

/**
 * Where a file operation works: a storage's list, its folder chooser, a cloud, or a zip file.
 */
public enum FmOperationMode {
	LocalStorage,
	LocalStorageFolder,
	LocalExtSDcard,
	LocalExtSDCardFolder,
	LocalUSB,
	LocalUSBFolder,
	WebStorage,
	WebStorageFolder,
	Zip
}
