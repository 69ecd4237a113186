package com.privenex.common.service;

/**
 * The storages a document can be kept in. Stored by ordinal: keep the order.
 */
public enum PoServiceStorageType {
	None, Other, LocalStorage, SDCard, USB, BoxNet, DropBox, OneDrive, SugarSync, Vdisk, UCloud, Frontia, WebDav, Amazon_Cloud;

	public boolean isCloudStorage() {
		return ordinal() >= BoxNet.ordinal();
	}
}
