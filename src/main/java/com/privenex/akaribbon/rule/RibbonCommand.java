/*
 * A ribbon action. Units ask it by event for its title, description and enabled, checked and
 * visible state, and run it through execute with the category it reports for that event.
 */
package com.privenex.akaribbon.rule;

public interface RibbonCommand {
	RibbonCommandCategory getCommandCategory(RibbonCommandEvent event);
	boolean execute(RibbonCommandCategory category, RibbonCommandEvent event, Object... objects);
	void registerExecuteStatusListener(RibbonExecuteStatusListener listener);
	void unRegisterExecuteStatusListener(RibbonExecuteStatusListener listener);
	String getTitle(RibbonCommandEvent event);
	String getDescription(RibbonCommandEvent event);
	boolean isEnable(RibbonCommandEvent event);
	boolean isChecked(RibbonCommandEvent event);
	/** @return View.VISIBLE or View.GONE */
	int isVisible(RibbonCommandEvent event);
}
