package com.privenex.office.uxcontrol.customwidget;

/**
 * The number picker's kinds of universal key and its value formatter, shared by the number
 * popovers.
 */
public class UiHorizontalNumberPicker {

	/** What the universal key beside the digits types: nothing, a point, or a minus sign. */
	public enum UniversialButtonType {
		None, Point, PlusMinusToggle, Minus, MinusPoint
	}

	public interface Formatter {
		String format(float value);
	}
}
