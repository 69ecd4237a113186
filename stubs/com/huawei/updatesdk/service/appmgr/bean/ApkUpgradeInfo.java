package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the HMS update SDK's upgrade info; the update stand-in never makes one.
 */
public class ApkUpgradeInfo implements Serializable {
}
