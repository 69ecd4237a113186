/*
 * Supplies the commands for IDs 1 and 6, text style and a view-mode list among them, which
 * CommandItemList places between its common items and OBJECT_SELECT. On a device that DeviceUtil
 * does not report as a phone, the brightness and filter entries are replaced with fragment-backed
 * NORMAL units.
 */
package com.privenex.office.ribbon.command;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.util.DeviceUtil;

class CommandItemListWordHwp extends CommandItemList
{
	// 각 타입별 Command리스트(집합)
	private CommandItem[] m_DocumentCommandItemArray = new CommandItem[]{
			new CommandItem(RibbonCommandEvent.TEXT_STYLE, 1, "com.privenex.office.uxcontrol.fragment.word.UiHomeTextStyleFragment" ,UiMakeUnitFactory.UnitType.NORMAL, R.drawable.p7_rb_btn_stylefont, R.string.string_word_style),
			new CommandItem(RibbonCommandEvent.VIEW_MODE_LIST, 1, "com.privenex.office.uxcontrol.fragment.word.UiViewModeFragment" ,UiMakeUnitFactory.UnitType.FONT_FACE, 0, 0),
			new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, null, UiMakeUnitFactory.UnitType.SCREEN_BRIGHT, R.drawable.vi_ico_brightness, R.string.str_screen_bright),
			new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, null, UiMakeUnitFactory.UnitType.SCREEN_FILTER, R.drawable.vi_ico_readbg, R.string.str_screen_filter),
	};

	/**
	 * Changes the field in place and returns it, so the brightness and filter items must stay the
	 * last two entries.
	 */
	@Override
	public CommandItem[] getChooseCommands()
	{
		if(DeviceUtil.isPhone( CommonContext.getApplicationContext() ) == false)
		{
			// With 4 items nCount is 4, so slots 2 and 3 are rewritten and TEXT_STYLE and
			// VIEW_MODE_LIST are left as they are.
			int nCount = m_DocumentCommandItemArray.length;
			m_DocumentCommandItemArray[nCount - 2] = new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenBrightFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_brightness, R.string.str_screen_bright);
			m_DocumentCommandItemArray[nCount - 1] = new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_readbg, R.string.str_screen_filter);
		}
		return m_DocumentCommandItemArray;
	}
}
