/*
 * Holds the settings for one ad slot as plain public fields: the scenario, scene type, display
 * condition, design variant, show location, position limits, exposure hours, size, refresh period
 * and vendors. The nested enums give the allowed value sets. The class has no behavior, so callers
 * fill and read the fields directly.
 */
package com.privenex.common.polink;

import java.util.ArrayList;

public class PoAdvertisementGroupInfo {

	/**
	 * Constants are grouped by platform and screen; the dummy entries hold places in the
	 * declaration order alongside the real scenarios.
	 */
	public enum PoAdScenarioId {
		My_Polaris_Drive_List_4,
		My_Polaris_Drive_List_10,
		Recent_Document_List_4,
		Recent_Document_List_10,
		Home_Card_TOP,
		Home_Card_BOTTOM,
		Exit_Application,
		Exit_Application_Dialog,
		Editor,
		Editor_Task_Kill,
		Pc_office_Home_Banner_Text,
		Pc_office_file_browser_Banner_Text,
		Pc_office_Task_Bar_Movie,
		Pc_office_Home_Banner_Display,
		Pc_office_File_Browser_Banner_Display,
		Pc_office_Task_Bar_Display,
		Web_File_browser_Banner_Text,
		Web_Comment_Text,
		Web_Mobile_Webview_Movie,
		Web_File_Browser_Banner_Display,
		Web_Comment_Display,
		Web_Mobile_Webview_Display,
		Share_Document_List_4,
		Favorite_Document_List_4,
		Local_Document_List_4,
		Cloud_Document_List_4,
		dummy_1,
		dummy_2,
		dummy_3,
		dummy_4,
		dummy_5,
		dummy_6,
		dummy_7,

		Interstitial,
		PdfExportRewarded,

		PasscordBanner,
		PasscordSettingRewarded,
		SettingBanner
	}

	public enum PoAdVendorType {
		ADMOB,
		CAULY,
		FAN,
		DFP,
		MOPUB,
		IRONSOURCE,
		VUNGLE,
		FAN2,
		APPLOVIN,
		ADFIT
	}

	public enum PoAdSceneType {
		LIST,
		EXIT,
		NORMAL
	}

	public enum PoAdCondition {
		ALWAYS,
		ONCE_PER_DAY,
		LAUNCH_APP
	}

	public enum PoAdShowLocation {
		MY_POLARIS_DRIVE,
		HOME,
		EXIT,
		EDITOR,
		INTERSTITIAL,
		REWARDED_PDF_EXPORT,
		SETTING,
		NONE
	}

	public enum PoAdTypeDesign {
		STYLE_A_TEST,
		STYLE_B_TEST,
		STYLE_A,
		STYLE_B,
		RELAUNCH_EXPOSE,
		RELAUNCH_EXPOSE_NOT
	}

	public PoAdScenarioId	scenarioId;		// 슬롯아이디
	public PoAdSceneType sceneType;		    // 광고 상태
	public PoAdCondition condition;			// 광고 표시 조건
	public PoAdTypeDesign typeDesign;		// 광고타입 디자인 (테스트)
	public PoAdShowLocation showLocation;	// 광고 위치정보
	public int position; 					// 광고 위치
	/**
	 * Like the other int fields, this stays 0 until a caller sets it, since the constructor
	 * assigns nothing.
	 */
	public int count;

	// My Polaris Drive 광고 제어용 정보
	public int maxPositionPortrait;
	public int maxPositionLandscape;

	// 광고 열기 삭제 유예시간 (my Polaris Drive 목록)
	public int startExposeHour;
	public int endExposeHour;

	// 광고 크기
	public int adWidth;
	public int adHeight;

	// 광고 갱신 주기
	public int autoRefresh;

	public PoAdVendorType vendorType;
	/**
	 * Starts as an empty list, so callers can append without a null check. Order is insertion
	 * order, and being public the list may be replaced outright.
	 */
	public ArrayList<PoAdVendorType> vendorPriorityList = new ArrayList<>();

	/**
	 * Leaves every enum field null and every int at 0; only the vendor list is created.
	 */
	public PoAdvertisementGroupInfo() {

	}
}
