/*
 * Supplies the spreadsheet commands that CommandItemList places between its common and property
 * items; ID 2 selects this list. On a device that DeviceUtil does not report as a phone, the last
 * two entries become fragment-backed NORMAL brightness and filter units.
 */
package com.privenex.office.ribbon.command;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.util.DeviceUtil;

class CommandItemListSheet extends CommandItemList
{
	// 각 타입별 Command리스트(집합)
	private CommandItem[] m_SheetCommandItemArray = new CommandItem[]{
			new CommandItem(RibbonCommandEvent.VIEW_SHEET_FREEZE_PANES, 1, "com.privenex.office.ribbon.function.RibbonSheetSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.p7_rb_btn_freeze, R.string.string_sheet_contextmenu_tools_freeze),
			new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, null, UiMakeUnitFactory.UnitType.SCREEN_BRIGHT, R.drawable.vi_ico_brightness, R.string.str_screen_bright),
			new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, null, UiMakeUnitFactory.UnitType.SCREEN_FILTER, R.drawable.vi_ico_readbg, R.string.str_screen_filter),
	};

	/**
	 * Changes the field in place and returns it, so repeated calls keep writing the same two
	 * slots. The freeze-panes item is never touched.
	 */
	@Override
	public CommandItem[] getChooseCommands()
	{
		if(DeviceUtil.isPhone( CommonContext.getApplicationContext() ) == false)
		{
			// With 3 items nCount is 3, so the writes go to slots 1 and 2, leaving the
			// freeze-panes item at slot 0.
			int nCount = m_SheetCommandItemArray.length;
			m_SheetCommandItemArray[nCount - 2] = new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenBrightFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_brightness, R.string.str_screen_bright);
			m_SheetCommandItemArray[nCount - 1] = new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_readbg, R.string.str_screen_filter);
		}
		return m_SheetCommandItemArray;
	}
}
