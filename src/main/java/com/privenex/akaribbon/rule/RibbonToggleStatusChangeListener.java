/*
 * Callback told which unit changed its toggle state.
 */
package com.privenex.akaribbon.rule;

public interface RibbonToggleStatusChangeListener {
	void onChange(IRibbonUnit unit);
}
