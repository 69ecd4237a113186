package com.privenex.service.drive;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperator;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Keeps one drive per storage type and passes their results to the controller.
 */
public class PODriveHelper {

	/**
	 * What drives report back. Messages: 1013 done, 1023 one item copied, 1024 copy done (the
	 * destination path), 1025 move done (the destination path), 1027 copy failed, 1028 move failed
	 * (-4 when a source is missing), -1 with an error code.
	 */
	public interface PODriveHelperCallback {
		void sendDriveMsg(PODrive drive, int commandCode, Object data);

		void sendFileList(PODrive drive, ArrayList<FmFileItem> fileList);

		void sendFolderList(PODrive drive, ArrayList<FmFileItem> fileList);

		void sendCurrentFolder(PODrive drive, FmFileItem folderItem, boolean isTarget);

		void sendDownloadProgress(PODrive drive, String fileName, long size);

		void sendFileProperty(int folderCount, int fileCount, long totalSize, boolean complete);

		void sendWebSearchList(PODrive drive, ArrayList<FmFileItem> fileList);

		void onChooserFolderCreated(String folderName);
	}

	private final PODriveHelperCallback mCallback;
	private final FmFileOperator.IEventListener mEventListener;
	private final EnumMap<EStorageType, PODrive> mDrives = new EnumMap<>(EStorageType.class);

	public PODriveHelper(PODriveHelperCallback callback, FmFileOperator.IEventListener eventListener) {
		mCallback = callback;
		mEventListener = eventListener;
	}

	public PODrive getDrive(EStorageType type) {
		PODrive drive = mDrives.get(type);
		if (drive == null) {
			drive = type.isCloudDriveType() ? new PODriveWebStorage(type, this) : new PODrive(type, this);
			mDrives.put(type, drive);
		}
		return drive;
	}

	public void removeDrive(PODrive drive) {
		mDrives.remove(drive.getStorageType());
		drive.release();
	}

	PODriveHelperCallback getCallback() {
		return mCallback;
	}

	FmFileOperator.IEventListener getEventListener() {
		return mEventListener;
	}
}
