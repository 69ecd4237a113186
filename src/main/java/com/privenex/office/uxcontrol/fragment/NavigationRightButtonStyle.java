package com.privenex.office.uxcontrol.fragment;

/** The button at the right of a panel's title bar. */
public enum NavigationRightButtonStyle {
	NavigationRightButtonStyle_None, NavigationRightButtonStyle_Close, NavigationRightButtonStyle_Commit, NavigationRightButtonStyle_RemoveAll
}
