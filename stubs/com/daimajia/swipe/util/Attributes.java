// Stand-in for the swipe-row library's Attributes (com.daimajia.swipe, not served by any registry here).
package com.daimajia.swipe.util;

public class Attributes {
	public enum Mode {
		Single, Multiple
	}
}
