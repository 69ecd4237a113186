package com.privenex.office.uxcontrol.inlinepopup;

/**
 * Where the inline menu sits against its anchor: 1 left, 2 right, 8 below, 16 above.
 */
public class PopupStyle {
	private int mVertical;

	public void initSytle() {
		mVertical = 0;
	}

	public void setVertical(int vertical) {
		mVertical = vertical;
	}
}
