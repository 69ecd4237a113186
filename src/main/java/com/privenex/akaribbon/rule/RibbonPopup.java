/*
 * Contract for a popup shown at a point by an anchor view, hidden, queried and detached from its
 * desk.
 */
package com.privenex.akaribbon.rule;

import android.view.View;

public interface RibbonPopup {
	void show(View anchor, int x, int y);
	void hide();
	boolean isVisible();
	void detachDesk();
}
