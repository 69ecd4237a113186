/*
 * Kind of action a command reports per event, handed back to execute.
 */
package com.privenex.akaribbon.rule;

public enum RibbonCommandCategory {
	MENU, GALLERY_MENU, FUNCTION, EXPAND_MENU
}
