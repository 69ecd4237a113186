package com.privenex.akaribbon.rule;

/** THEREST groups shrink first when a tab lacks room, LEVEL_1 groups last. */
public enum RibbonGroupPriority {
	LEVEL_1, LEVEL_2, THEREST
}
