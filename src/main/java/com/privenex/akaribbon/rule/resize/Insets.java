/*
 * Holds four mutable edge offsets that the constructor and setMargins always set together.
 */
package com.privenex.akaribbon.rule.resize;

public class Insets {
	public int left, top, right, bottom;

	public Insets(int left, int top, int right, int bottom) {
		setMargins(left, top, right, bottom);
	}

	public void setMargins(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
