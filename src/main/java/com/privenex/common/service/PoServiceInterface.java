/*
 * Declares what a document's storage service offers: the target storage and upload path, upload
 * starts, and counters and settings. PoServiceStorageData names one storage as a type plus an
 * optional cloud account id.
 */
package com.privenex.common.service;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;

import java.io.Serializable;

/**
 * The storage service of a document.
 */
public interface PoServiceInterface {

	void setTargetStorageData(PoServiceStorageData serviceStorage);

	PoServiceStorageData getTargetStorageData();

	String getUploadPath();

	void setUploadPath(String path);

	boolean IsCloudUploadFail();

	boolean isAvailableRewardedAd();

	void setIsAvailableRewardedAd(boolean enable);

	void initServiceInfo();

	boolean startUpload(String path, String uploadPath, int savePosType);

	void startCloudUpload(String path, String uploadPath, PoServiceStorageData storageData, int savePosType);

	PoServiceStorageType getOpenServiceStorageType();

	void checkReviewCount();

	void checkDocOpenCount();

	void showTranferProgressDialog(String title, String fileName, long max);

	boolean isEnableDirectSaving();

	void setLastAccessTime(FmFileItem file, FmOperationMode rootType);

	void setOnServiceResultListener(PoServiceProgressHandler.OnServiceResultListener listener);

	/**
	 * One storage: its type and, for a cloud, the account.
	 */
	class PoServiceStorageData implements Serializable {
		private final PoServiceStorageType mType;
		/**
		 * Null for non-cloud storage; the one-argument constructor leaves it null.
		 */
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

		/**
		 * Two entries match when both type and account id match, with null ids counting as equal.
		 * hashCode uses only the type, which keeps equal entries in the same bucket; entries of
		 * one type that differ only by account share a hash.
		 */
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
