package com.privenex.office.uxcontrol.uicontrol.common;

/**
 * Settings of free drawing: pen width, colour and pen kind.
 */
public class UiFreeDrawingConfigFragment {

	public interface OnConfigurationChangeListener {
		void onWidthChanged(int width);
		void onColorChanged(int color);
		void onChangedMode(int mode);
	}
}
