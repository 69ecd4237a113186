package com.privenex.akaribbon.rule;

/** FULL shows icon and text, SHRINK the icon only (the ribbon's buttons keep their word beside it). */
public enum UnitDisplayState {
	FULL, SHRINK, INVISIBLE
}
