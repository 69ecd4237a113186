package com.privenex.common;

/**
 * One permission request's state: the permission, its PermissionManager.PERMISSION_* result, and
 * whether a denial shows the custom dialog.
 */
public class PermissionInfo {
	public String permission;
	public int result;
	public boolean bUseCustomDlg;
}
