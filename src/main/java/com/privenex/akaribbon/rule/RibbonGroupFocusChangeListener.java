/*
 * Called with the group, a rectangle and a key direction when focus should move on.
 */
package com.privenex.akaribbon.rule;

import android.graphics.Rect;

public interface RibbonGroupFocusChangeListener {
	boolean nextFocus(AbstractRibbonGroup<?> group, Rect rect, RibbonKeyDirection d);
}
