/*
 * Told the direction in which keyboard focus moved out.
 */
package com.privenex.akaribbon.rule;

public interface OnRibbonFocusOutListener {
	void OnFocusOut(RibbonKeyDirection d);
}
