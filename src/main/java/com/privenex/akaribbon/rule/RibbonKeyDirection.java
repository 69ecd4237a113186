/*
 * The four key directions focus can move in.
 */
package com.privenex.akaribbon.rule;

public enum RibbonKeyDirection {
	UP, DOWN, LEFT, RIGHT
}
