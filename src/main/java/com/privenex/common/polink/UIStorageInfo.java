package com.privenex.common.polink;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.Account;

/**
 * One row of the drawer's storage lists: a storage and, for a cloud, its account.
 */
public class UIStorageInfo {
	private final EStorageType mType;
	private Account mAccount;

	public UIStorageInfo(EStorageType type) {
		mType = type;
	}

	public EStorageType getStorageType() {
		return mType;
	}

	public Account getAccount() {
		return mAccount;
	}

	public void setAccount(Account account) {
		mAccount = account;
	}
}
