package com.privenex.common.constants;

import android.content.Context;
import android.text.TextUtils;

import com.privenex.CommonContext;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.office.reader.team.R;
import com.privenex.util.PreferencesUtil;

/**
 * Each constant is a single shared instance, so an account set through setCloudAccount is seen by
 * every caller until it is replaced.
 */
public enum EStorageType {
	/**
	 * Arguments are the type string, label resource, supported sort option and default sort
	 * option. The type string is also the sort key prefix and the stored last-storage value.
	 */
	Unknown("Unknown", R.string.unknown, 0, 0),
	
	AllDocuments("AllDocuments", R.string.allDocument, 7, 1),
	Recent("Recent", R.string.recent, 64, 64),
	Favorite("Favorite", R.string.favorite, 15, 128),
	
	SDCard("SD Card", R.string.sdcard, 7, 1),
	ExtSdcard("Ext SD Card", R.string.extsdcard, 7, 1),
	USB("USB", R.string.usb, 7, 1),

	DropBox("Dropbox", R.string.dropBox, 7, 1),
	Box("Box", R.string.boxNet, 7, 1),
	ucloud("ucloud", R.string.uCloud, 7, 1),
	WebDAV("WebDAV", R.string.webDav, 7, 1),	
	OneDrive("OneDrive", R.string.oneDrive, 7, 1),
	SugarSync("SugarSync", R.string.sugarSync, 7, 1),
	Frontia("百度云盘", R.string.frontia, 7, 1),
	Vdisk("微盘",R.string.vdisk, 7, 1),
	AmazonCloud("Amazon Drive", R.string.amazon_cloud, 7, 1),

	SdcardFolderChooser("SdcardFolderChooser", R.string.sdcardfolderchooser, 0, 1),
	ExtSdcardFolderChooser("ExtSdcardFolderChooser", R.string.sdcardfolderchooser, 0, 1),
	USBFolderChooser("USBFolderChooser", R.string.sdcardfolderchooser, 0, 1),
	WebFolderChooser("WebFolderChooser", R.string.webfolderchooser, 0, 1),
	Zip("Zip", R.string.fm_property_type_zip, 0, 1),
	Search("Search", R.string.string_contextmenu_object_search, 0, 1);
		
	/**
	 * private 변수  
	 */
	private static final String PREFERENCE_NAME = "POLink_pref";
	private static final String KEY_LAST_ACCESS_STORAGE = "LAST_ACCESS_STORAGE";
		
	private String mType;
	private int mResId;
	private int mSupportSortOp;
	private int mDefaultSortOp;
	private Account mCloudAccount;

	/**
	 * 생성자
	 */
	private EStorageType(String type, int nResId, int supportSortOption, int defaultSortOption) {
		mType = type;
		mResId = nResId;
		mSupportSortOp = supportSortOption;
		mDefaultSortOp = defaultSortOption;
	}

	/**
	 * StroageType 문자열 resource id를 반환한다.
	 * @return 	문자열 resource id
	 */
	public int getResId() {
		return mResId;
	}

	/**
	 * 저장소 별 지원하는 정렬 옵션값을 반환 
	 * @return 	지원되는 정렬 옵션값 혹은 case
	 */
	public int getSupportSortOption() {
		return mSupportSortOp;
	}

	/**
	 * StorageType 문자열을 반환한다.
	 * @return 	StroageType 문자열
	 */
	@Override
	public String toString() { 
		return mType; 
	}

	/**
	 * 저장소별 정렬유형 SharefPreferece 키값을 반환한다.
	 * @return 	정렬유형 SharefPreferece KEY
	 */
	public String getSortTypePrefKey() {
		// The key is built from the type string, not the enum name, for example "SD
		// Card_STORAGE_SORT_TYPE".
		return toString() + "_STORAGE_SORT_TYPE";
	}

	/**
	 * Cloud Drive 타입일 경우 드라이브 Account 정보를 세팅 
	 * @param account	Cloud 
	 */
	public void setCloudAccount(Account account) {
		mCloudAccount = account;
	}

	/**
	 * Cloud Drive 타입일 경우 드라이브 Account 정보를 반환 
	 * @return 	Cloud Account 정보
	 */
	public Account getCloudAccount() {
		return mCloudAccount;
	}
	
	/**
	 * 저장소 별 마지막 정렬유형을 반환 
	 * @return 	마지막 정렬유형 값
	 */
	public ESortType getCurrentSortType() {
		String prefKey = getSortTypePrefKey();
		int defaultSortType = mDefaultSortOp;
		
		Context context = CommonContext.getApplicationContext();
		if (null != context) {
			// Without an application context, the constant's default sort option is used.
			defaultSortType = PreferencesUtil.getAppPreferencesInt(context, PREFERENCE_NAME, prefKey, defaultSortType);
		}
		
		return ESortType.getESortType(defaultSortType);
	}

	/**
	 * 저장소 별 마지막 정렬유형을 저장 
	 * @return 	변환된 마지막 유형 값
	 */
	public int setCurrentSortType(ESortType eSortType) {
		int sortType = ESortType.getSortType(eSortType);
		
		// A converted value of 0 is returned but never stored.
		if (sortType != 0) {
			String prefKey = getSortTypePrefKey();
			Context context = CommonContext.getApplicationContext();
			
			if (null != context) {
				PreferencesUtil.setAppPreferencesInt(context, PREFERENCE_NAME, prefKey, sortType);
			}
		}
		
		return sortType;
	}

	/**
	 * 클라우드 스토리지 타입여부 
	 * @return 	Cloud System 여부
	 */
	public boolean isCloudDriveType() {
		// WebFolderChooser counts as a cloud type, so its account is saved and restored like a
		// real cloud drive.
		return mType.equals(DropBox.toString()) || mType.equals(Box.toString()) || mType.equals(ucloud.toString()) || mType.equals(WebDAV.toString()) || 
				mType.equals(OneDrive.toString()) || mType.equals(SugarSync.toString()) || mType.equals(Frontia.toString()) || mType.equals(Vdisk.toString()) || mType.equals(AmazonCloud.toString()) || 
				mType.equals(WebFolderChooser.toString());
	}

	/**
	 * 클라우드 폴더 선택 시스템 타입여부 
	 * @return 	클라우드 폴더 선택 시스템 여부
	 */
	public boolean isFolderChooserType() {
		return mType.equals(SdcardFolderChooser.toString()) || mType.equals(WebFolderChooser.toString()) || mType.equals(ExtSdcardFolderChooser.toString()) || mType.equals(USBFolderChooser.toString());
	}

	/**
	 * 로컬 스토리지(SD카드/USB/전체문서) 타입여부 
	 * @return 	로컬 스토리지 여부
	 */
	public boolean isLocalStorageType() {
		// Unlike isHasFolderStorage, this includes AllDocuments.
		return mType.equals(SDCard.mType) || mType.equals(ExtSdcard.mType) || mType.equals(USB.mType) || mType.equals(AllDocuments.mType);
	}

	/**
	 * 외부 스토리지(SD카드/USB) 타입여부
	 * @return 	외부 스토리지 여부
	 */
	public boolean isExtStorageType() {
		return mType.equals(ExtSdcard.mType) || mType.equals(USB.mType);
	}

	/**
	 * 폴더 업무가 필요한 스토리지 타입
	 * @return 	폴더 업무가 필요한 스토리지 타입 여부
	 */
	public boolean isHasFolderStorage() {
		return isCloudDriveType() || mType.equals(SDCard.mType) || mType.equals(ExtSdcard.mType) || mType.equals(USB.mType);
	}
	
	/**
	 * 마지막 저장소 스토리지 타입
	 * @return 	마지막 저장소 스토리지 타입값
	 */
	public static EStorageType getLastAccessStorage() {	
		String lastAccessStorage = "";
		
		Context context = CommonContext.getApplicationContext();
		if(null != context) {
			// 시작 화면 설정이 있으면 우선 사용
			lastAccessStorage = PreferencesUtil.getAppPreferencesString(context, "SETTING_PREF","SETTING_START_SCENE");
			
			if(TextUtils.isEmpty(lastAccessStorage))
				lastAccessStorage = PreferencesUtil.getAppPreferencesString(context, PREFERENCE_NAME, KEY_LAST_ACCESS_STORAGE);
		}
		
		// With no stored value, or no context, the result falls back to AllDocuments.
		if (TextUtils.isEmpty(lastAccessStorage)) {
			return AllDocuments;
		}
		
		EStorageType storage = null;
		// The stored format is "type" or, for cloud types, "type><accountType><accountId". The
		// account type must parse as an integer.
		String[] storageInfo = lastAccessStorage.split("><");
		EStorageType[] storageTypes = EStorageType.values();
		
		for (EStorageType type : storageTypes) {
			// Matching uses the type string, so changing a type string leaves old stored values
			// unmatched.
			if(storageInfo[0].equals(type.toString())) {
				storage = type;
				break;
			}
		}

		if (storage != null && storage.isCloudDriveType()) {
			storage.setCloudAccount(new Account(Integer.valueOf(storageInfo[1]), storageInfo[2], null));
		}

		// This is null when the stored type matches no constant.
		return storage;
	}
	
	/**
	 * 클릭한 저장소 스토리지 타입을 저장 
	 */
	public static void setLastAccessStorage(EStorageType storage) {
		String sInfo = null;

		if (storage.isCloudDriveType()) {
			Account cloudAccount = storage.getCloudAccount();

			if (null != cloudAccount) {
				// A cloud type with no account leaves sInfo null, and null is what gets stored.
				sInfo = storage.toString() + "><" + cloudAccount.getType() + "><" + cloudAccount.getId();
			}
		} else {
			sInfo = storage.toString();
		}

		Context context = CommonContext.getApplicationContext();
		if (null != context) {
			PreferencesUtil.setAppPreferencesString(context, PREFERENCE_NAME, KEY_LAST_ACCESS_STORAGE, sInfo);
		}
	}
}
