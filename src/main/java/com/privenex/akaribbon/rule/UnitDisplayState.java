package com.privenex.akaribbon.rule;

/** FULL shows icon and text, SHRINK the icon only. */
public enum UnitDisplayState {
	FULL, SHRINK, INVISIBLE
}
