package com.privenex.service.util;

import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoServiceInterface.PoServiceStorageData;

/**
 * Maps storage descriptions onto the home's storage types.
 */
public class DriveUtil {

	/**
	 * Device storages work without a network; clouds do not.
	 */
	public static boolean IsAccessableOnNetworkNotAvailable(EStorageType type) {
		return !type.isCloudDriveType();
	}

	public static EStorageType convertStorageDataToEstorageType(PoServiceStorageData data) {
		switch (data.getServiceStorageType()) {
			case LocalStorage: return EStorageType.SDCard;
			case SDCard: return EStorageType.ExtSdcard;
			case USB: return EStorageType.USB;
			case DropBox: return EStorageType.DropBox;
			case BoxNet: return EStorageType.Box;
			case OneDrive: return EStorageType.OneDrive;
			case SugarSync: return EStorageType.SugarSync;
			case UCloud: return EStorageType.ucloud;
			case WebDav: return EStorageType.WebDAV;
			case Frontia: return EStorageType.Frontia;
			case Vdisk: return EStorageType.Vdisk;
			case Amazon_Cloud: return EStorageType.AmazonCloud;
			default: return EStorageType.Unknown;
		}
	}

	public static EStorageType convertStorageDataToFolderEstorageType(PoServiceStorageData data) {
		switch (data.getServiceStorageType()) {
			case LocalStorage: return EStorageType.SdcardFolderChooser;
			case SDCard: return EStorageType.ExtSdcardFolderChooser;
			case USB: return EStorageType.USBFolderChooser;
			default: return EStorageType.WebFolderChooser;
		}
	}
}
