package com.privenex.akaribbon.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Units of which one at most stays checked: running one unchecks the others.
 */
public class RibbonToggleGroup implements RibbonToggleStatusChangeListener {
	private final List<IRibbonUnit> mUnits = new ArrayList<>();

	public void addRibbonToggleGroup(IRibbonUnit unit) {
		mUnits.add(unit);
	}

	@Override
	public void onChange(IRibbonUnit unit) {
		for (IRibbonUnit other : mUnits) {
			if (other != unit)
				other.setUncheckIfPossible();
		}
	}
}
