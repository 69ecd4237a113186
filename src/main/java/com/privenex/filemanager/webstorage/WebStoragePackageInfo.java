/*
 * Lists the cloud storage services with their display name, icon resource, storage type code,
 * service class name and whether sign-in uses OAuth. WebStorageRegister reads these values into
 * WebStorageAPI's registration lists.
 */
package com.privenex.filemanager.webstorage;

import com.privenex.common.constants.EStorageType;
import com.privenex.office.reader.team.R;

public enum WebStoragePackageInfo {

    /**
     * The cloud type is stored as an EStorageType ordinal, so reordering that enum changes the
     * stored codes.
     */
    Amazon      ("Amazon Drive",    R.drawable.icon_amazon_n,     EStorageType.AmazonCloud.ordinal(),  "com.privenex.filemanager.webstorage.polink.amazoncloud.WSACDService", true),
    Box         ("Box",             R.drawable.pop_icon_box,      EStorageType.Box.ordinal(),          "com.privenex.filemanager.webstorage.polink.boxnet.WSBoxnetService", true),
    DropBox     ("Dropbox",         R.drawable.pop_icon_dropbox,  EStorageType.DropBox.ordinal(),      "com.privenex.filemanager.webstorage.polink.dropbox.WSDropboxService", true),
    OneDrive    ("OneDrive",        R.drawable.icon_skydrive_n,   EStorageType.OneDrive.ordinal(),     "com.privenex.filemanager.webstorage.polink.onedrive.WSOneDriveService", true),
    SugarSync   ("SugarSync",       R.drawable.icon_sugarsync_n,  EStorageType.SugarSync.ordinal(),    "com.privenex.filemanager.webstorage.polink.sugarsync.WSSugarSyncService", true),
    UCloud      ("ucloud",          R.drawable.icon_ucloud_n,     EStorageType.ucloud.ordinal(),       "com.privenex.filemanager.webstorage.polink.ucloud.WSUCloudService", true),
    /**
     * WebDAV is the only service registered without OAuth.
     */
    WebDAV      ("WebDAV",          R.drawable.pop_icon_webdav,   EStorageType.WebDAV.ordinal(),       "com.privenex.filemanager.webstorage.polink.webdav.WSWebDAVService", false);

    /**
     * None of these fields has a setter, so each constant keeps its values after construction.
     */
    private String WS_NAME;
    private int WS_ICON1;
    private int WS_CLOUD_TYPE;
    private String WS_ACTION;
    private boolean WS_IS_USE_OAUTH;

    WebStoragePackageInfo(String wsName, int wsIcon1, int cloudType, String action,
            boolean isUseOauth) {
        this.WS_NAME = wsName;
        this.WS_ICON1 = wsIcon1;
        this.WS_CLOUD_TYPE = cloudType;
        this.WS_ACTION = action;
        this.WS_IS_USE_OAUTH = isUseOauth;
    }

    public String getWSName() {
        return WS_NAME;
    }

    public int getIconRes() {
        return WS_ICON1;
    }

    public int getCloudType() {
        return WS_CLOUD_TYPE;
    }

    /**
     * This is a fully qualified service class name held as a string.
     */
    public String getWSAction() {
        return WS_ACTION;
    }

    public boolean isUseOAuth() {
        return WS_IS_USE_OAUTH;
    }
}
