package com.privenex.office.ribbon.command;

import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;

/**
 * One row of a command table: the event, the ribbon group the unit goes into (groups are shown in
 * ascending order), the class that handles it (a ribbon command or a panel fragment; null for a
 * control of its own), the kind of unit, its icon and its label (0 for none).
 */
public class CommandItem {
	private final RibbonCommandEvent m_oEvent;
	private final int m_nGroup;
	private final String m_strClassName;
	private final UiMakeUnitFactory.UnitType m_eUnitType;
	private final int m_nIconResId;
	private final int m_nLabelResId;

	public CommandItem(RibbonCommandEvent event, int group, String className, UiMakeUnitFactory.UnitType unitType, int iconResId, int labelResId) {
		m_oEvent = event;
		m_nGroup = group;
		m_strClassName = className;
		m_eUnitType = unitType;
		m_nIconResId = iconResId;
		m_nLabelResId = labelResId;
	}

	public RibbonCommandEvent getoEvent() {
		return m_oEvent;
	}

	public int getGroup() {
		return m_nGroup;
	}

	public String getClassName() {
		return m_strClassName;
	}

	public UiMakeUnitFactory.UnitType getUnitType() {
		return m_eUnitType;
	}

	public int getIconResId() {
		return m_nIconResId;
	}

	public int getLabelResId() {
		return m_nLabelResId;
	}
}
