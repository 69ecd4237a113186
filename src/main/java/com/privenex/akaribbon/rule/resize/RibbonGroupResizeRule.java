package com.privenex.akaribbon.rule.resize;

import android.view.View;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.AbstractGroupDesk;
import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.UnitDisplayState;

/**
 * One size of a group: its units in one row (LARGE), shrunk two to a column (SMALL), or the group
 * folded into an icon that opens its units in a popup (ICON).
 */
public class RibbonGroupResizeRule {
	public enum Mode { LARGE, SMALL, ICON }

	private final AbstractRibbonGroup<?> mGroup;
	private final Mode mMode;

	public RibbonGroupResizeRule(AbstractRibbonGroup<?> group, Mode mode) {
		mGroup = group;
		mMode = mode;
	}

	public AbstractRibbonGroup<?> getGroup() {
		return mGroup;
	}

	public Mode getMode() {
		return mMode;
	}

	/** Puts the units of the group into this rule's display state. */
	public void install(int height, int width) {
		UnitDisplayState state = mMode == Mode.SMALL ? UnitDisplayState.SHRINK : UnitDisplayState.FULL;
		for (IRibbonUnit unit : mGroup.getRibbonUnits(0)) {
			unit.setDisplayState(state);
			unit.buildUnitView();
		}
	}

	/** Width the group takes in a tab under this rule; 0 while the command hides all its units. */
	public int getWidth() {
		AbstractGroupDesk desk = mGroup.getDesk() != null ? mGroup.getDesk() : mGroup.getPopupRibbonGroup().getDesk();
		View holder = desk.findViewById(R.id.unit_holder);
		if (holder != null && holder.getVisibility() != View.VISIBLE)
			return 0;
		switch (mMode) {
			case LARGE: return desk.getMaxWidth();
			case SMALL: {
				// the shrunk units stand two to a column, each column as wide as its wider unit
				int width = 0, upper = 0, n = 0;
				for (IRibbonUnit unit : mGroup.getRibbonUnits(0)) {
					if (unit.getDisplayState() == UnitDisplayState.INVISIBLE)
						continue;
					int w = unit.getWidth(UnitDisplayState.SHRINK);
					width += n++ % 2 == 0 ? w : Math.max(0, w - upper);
					upper = w;
				}
				return width;
			}
			default: return desk.getResources().getDimensionPixelSize(R.dimen.ribbon_unit_icon_width);
		}
	}
}
