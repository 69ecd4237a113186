package com.privenex.akaribbon.rule;

import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule;

public class RibbonUtilities {
	/**
	 * Each rule of a group must size that group, and a rule set runs from the widest rule to the
	 * narrowest.
	 */
	public static void checkResizeRuleSetConsistency(AbstractRibbonGroup<?> group) {
		if (group.resizeRuleSet == null)
			return;
		RibbonGroupResizeRule prev = null;
		for (RibbonGroupResizeRule rule : group.resizeRuleSet) {
			if (rule.getGroup() != group)
				throw new IllegalStateException("resize rule of another group: " + group);
			if (prev != null && prev.getMode().ordinal() > rule.getMode().ordinal())
				throw new IllegalStateException("resize rules out of order: " + group);
			prev = rule;
		}
	}
}
