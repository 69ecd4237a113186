/*
 * Holds string constants for the package names and display names of cloud storage services.
 */
package com.privenex.filemanager.webstorage;

public class WebPackageManager{

    /**
     * All package names share the prefix com.privenex.filemanager.webstorage.polink; service
     * classes named in WebStoragePackageInfo, such as boxnet.WSBoxnetService, sit under some of
     * them.
     */
    public static final String PACKAGE_NAME_BOXNET            = "com.privenex.filemanager.webstorage.polink.boxnet";
    public static final String PACKAGE_NAME_DROPBOX           = "com.privenex.filemanager.webstorage.polink.dropbox";
    public static final String PACKAGE_NAME_ONEDRIVE          = "com.privenex.filemanager.webstorage.polink.onedrive";
    public static final String PACKAGE_NAME_SUGARSYNC         = "com.privenex.filemanager.webstorage.polink.sugarsync";
    public static final String PACKAGE_NAME_WEBDAV            = "com.privenex.filemanager.webstorage.polink.webdav";
    public static final String PACKAGE_NAME_UCLOUD            = "com.privenex.filemanager.webstorage.polink.ucloud";
    public static final String PACKAGE_NAME_FRONTIA           = "com.privenex.filemanager.webstorage.polink.baidu";
    public static final String PACKAGE_NAME_VDISK            = "com.privenex.filemanager.webstorage.polink.weibo";

    /**
     * Tencent has a package name but no display name here, while Amazon Drive has a display name
     * but no package name.
     */
    public static final String PACKAGE_NAME_TENCENT         = "com.privenex.filemanager.webstorage.polink.qq";




    /**
     * Most of these match the WS_NAME values in WebStoragePackageInfo exactly, including the
     * lowercase "ucloud", and WebStorageRegister uses those names as keys.
     */
    public static final String SERVICE_NAME_BOXNET          = "Box";
    public static final String SERVICE_NAME_DROPBOX         = "Dropbox";
    public static final String SERVICE_NAME_ONEDRIVE        = "OneDrive";
    public static final String SERVICE_NAME_SUGARSYNC       = "SugarSync";
    public static final String SERVICE_NAME_WEBDAV          = "WebDAV";
    public static final String SERVICE_NAME_UCLOUD          = "ucloud";
    public static final String SERVICE_NAME_FRONTIA         = "百度云盘";
    public static final String SERVICE_NAME_VDISK          = "微盘";
    public static final String SERVICE_NAME_AMAZON_CLOUD    = "Amazon Drive";
}
