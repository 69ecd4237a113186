package com.privenex.akaribbon.rule;

import android.graphics.Rect;

public interface RibbonUnitFocusOutListener {
	/** @return true when the focus moved */
	boolean nextFocus(Rect rect, RibbonKeyDirection d);
	void OnRibbonFocusOut(RibbonKeyDirection d);
}
