package com.privenex.akaribbon.rule;

/**
 * Told by RibbonNotificationCenter when the state of the commands may have changed.
 */
public interface RibbonUnitStatusObserver {
	void notifyEnableStatusChanged();
	void notifyCheckStatusChanged();
	void notifyVisibleStatusChanged();
	void notifyHidableStatusChanged();
	void notifyUnitStatusUpdate();
	void notifyTabChanged();
	void notifyUnitExecuted(IRibbonUnit unit);
	default void notifyLocaleStatusChanged() {}
}
