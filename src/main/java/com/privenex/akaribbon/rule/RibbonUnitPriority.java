package com.privenex.akaribbon.rule;

/** Units are laid out in this order. */
public enum RibbonUnitPriority {
	HIGH, LOW, HIDDEN
}
