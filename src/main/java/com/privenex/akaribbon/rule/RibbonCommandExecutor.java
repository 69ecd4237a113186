/*
 * Runs a unit's command and shows or hides that unit's description.
 */
package com.privenex.akaribbon.rule;

public interface RibbonCommandExecutor {
	boolean execute(IRibbonUnit unit);
	void showDescription(IRibbonUnit sender, String title, String description);
	void hideDescription(IRibbonUnit sender);
	void OnRibbonUnitFired();
}
