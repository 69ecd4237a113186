package com.privenex.filemanager.webstorage.objects;

/**
 * The sign-in data of one cloud account.
 */
public class WebStorageData {
	public int serviceType;
	public String accountId;
	public String authToken1;
	public String authToken2;
}
