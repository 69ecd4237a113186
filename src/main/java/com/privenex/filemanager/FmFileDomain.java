/*
 * Holds one app-wide FmFileDomain that creates operators lazily, caches them by operation mode and
 * remembers the last one asked for. releaseOperator drops a mode's operator, so the next
 * createOperator makes a new one.
 */
package com.privenex.filemanager;

import android.content.Context;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFolderOperator;
import com.privenex.filemanager.operator.FmWebStorageFolderOperator;
import com.privenex.filemanager.operator.FmWebStorageOperator;
import com.privenex.filemanager.operator.FmZipFileOperator;

import java.util.EnumMap;

/**
 * Keeps one file operator per operation mode. The zip mode and the cloud (WebStorage) have
 * operators here.
 */
public class FmFileDomain {
	private static FmFileDomain sInstance;
	private FmFileOperator mCurrentOperator;
	private final EnumMap<FmOperationMode, FmFileOperator> mOperators = new EnumMap<>(FmOperationMode.class);

	public static synchronized FmFileDomain instance() {
		if (sInstance == null)
			sInstance = new FmFileDomain();
		return sInstance;
	}

	public FmFileOperator getOperator(FmOperationMode mode) {
		return mOperators.get(mode);
	}

	/**
	 * Returns the cached operator for the mode, which keeps the context it was first made with.
	 * Only Zip, WebStorage, WebStorageFolder and LocalStorageFolder get an operator. For any other
	 * mode, or a null mode, both the result and the current operator are null.
	 */
	public FmFileOperator createOperator(Context context, FmOperationMode mode) {
		FmFileOperator operator = mOperators.get(mode);
		if (operator == null && mode != null) {
			switch (mode) {
				case Zip: operator = new FmZipFileOperator(context); break;
				case WebStorage: operator = new FmWebStorageOperator(context); break;
				case WebStorageFolder: operator = new FmWebStorageFolderOperator(context); break;
				case LocalStorageFolder: operator = new FmLocalFolderOperator(context); break;
			}
			if (operator != null)
				mOperators.put(mode, operator);
		}
		mCurrentOperator = operator;
		return operator;
	}

	public void releaseOperator(FmOperationMode mode) {
		// Does nothing for a mode that has no operator.
		FmFileOperator operator = mOperators.remove(mode);
		if (operator != null)
			operator.release();
	}

	/** The operator made last. */
	public FmFileOperator getCurrentOperator() {
		return mCurrentOperator;
	}
}
