/*
 * Receives a picked colour with its type, and says whether alpha is edited.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

public interface ColorPickerListener {
	void onColorChanged(int color, int borderLineType);

	boolean isUseAlpha();
}
