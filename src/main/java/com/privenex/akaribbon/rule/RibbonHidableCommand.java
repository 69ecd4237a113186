/*
 * A command that can ask for its unit to be hidden for an event.
 */
package com.privenex.akaribbon.rule;

public interface RibbonHidableCommand {
	boolean shouldBeHidden(RibbonCommandEvent event);
}
