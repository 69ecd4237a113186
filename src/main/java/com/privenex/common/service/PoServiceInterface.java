package com.privenex.common.service;

import java.io.Serializable;

/**
 * The storage service of a document.
 */
public interface PoServiceInterface {

	/**
	 * One storage: its type and, for a cloud, the account.
	 */
	class PoServiceStorageData implements Serializable {
		private final PoServiceStorageType mType;
		private final String mAccountId;

		public PoServiceStorageData(PoServiceStorageType type) {
			this(type, null);
		}

		public PoServiceStorageData(PoServiceStorageType type, String accountId) {
			mType = type;
			mAccountId = accountId;
		}

		public PoServiceStorageType getServiceStorageType() {
			return mType;
		}

		public String getStorageAccountId() {
			return mAccountId;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof PoServiceStorageData && mType == ((PoServiceStorageData) o).mType
					&& java.util.Objects.equals(mAccountId, ((PoServiceStorageData) o).mAccountId);
		}

		@Override
		public int hashCode() {
			return mType.hashCode();
		}
	}
}
