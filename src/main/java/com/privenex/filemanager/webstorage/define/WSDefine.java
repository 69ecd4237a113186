package com.privenex.filemanager.webstorage.define;

/**
 * Cloud service definitions.
 */
public class WSDefine {
	/**
	 * Each registered service's index in WebStorageAPI.WSNameList, set at registration; -1 while
	 * the service is not registered. WS_LOCAL is no index of the list.
	 */
	public static class ServiceType {
		public static int WS_DROPBOX = -1;
		public static int WS_BOXNET = -1;
		public static int WS_SUGARSYNC = -1;
		public static int WS_UCLOUD = -1;
		public static int WS_WEBDAV = -1;
		public static int WS_ONEDRIVE = -1;
		public static int WS_FRONTIA = -1;
		public static int WS_VDISK = -1;
		public static int WS_AMAZON_CLOUD = -1;
		public static int WS_LOCAL = 100;
	}
}
