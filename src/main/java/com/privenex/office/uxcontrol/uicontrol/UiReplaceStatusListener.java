package com.privenex.office.uxcontrol.uicontrol;

/**
 * Told whether the find bar's previous and next buttons can be used.
 */
public interface UiReplaceStatusListener {
	void setEnabled(boolean enablePrev, boolean enableNext);
}
