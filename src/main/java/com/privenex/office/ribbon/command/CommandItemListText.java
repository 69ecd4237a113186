/*
 * Supplies the plain-text commands, encoding and text size among them, that CommandItemList places
 * after its common items; ID 8 selects this list, so no property items follow. On a device that
 * DeviceUtil does not report as a phone, the brightness and filter entries are replaced with
 * fragment-backed NORMAL units.
 */
package com.privenex.office.ribbon.command;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.util.DeviceUtil;

class CommandItemListText extends CommandItemList
{
	/**
	 * TXT_ENCODING and TXT_SIZE pass 0 for both icon and name, as FONT_SIZE does in the common
	 * list. Both encoding entries point at the same fragment class.
	 */
	private CommandItem[] m_TxtCommandItemArray = new CommandItem[]{
			new CommandItem(RibbonCommandEvent.TXT_ENCODING, 1, "com.privenex.office.uxcontrol.fragment.text.UiHomeEncodingFragment", UiMakeUnitFactory.UnitType.FONT_FACE, 0, 0),
			new CommandItem(RibbonCommandEvent.PANEL_TXT_ENCODING, 1, "com.privenex.office.uxcontrol.fragment.text.UiHomeEncodingFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_encoding, R.string.string_texteditor_pref_encoding),
			new CommandItem(RibbonCommandEvent.TXT_SIZE, 1, "com.privenex.office.uxcontrol.fragment.common.UiHomeFontSizeFragment", UiMakeUnitFactory.UnitType.FONT_SIZE, 0, 0),
			new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, null, UiMakeUnitFactory.UnitType.SCREEN_BRIGHT, R.drawable.vi_ico_brightness, R.string.str_screen_bright),
			new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, null, UiMakeUnitFactory.UnitType.SCREEN_FILTER, R.drawable.vi_ico_readbg, R.string.str_screen_filter),
	};
	
	/**
	 * Changes this array in place and returns it; the first three entries are never rewritten.
	 */
	@Override
	public CommandItem[] getChooseCommands()
	{
		if(DeviceUtil.isPhone( CommonContext.getApplicationContext() ) == false)
		{
			// With 5 items nCount is 5, so the writes go to slots 3 and 4.
			int nCount = m_TxtCommandItemArray.length;
			m_TxtCommandItemArray[nCount - 2] = new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenBrightFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_brightness, R.string.str_screen_bright);
			m_TxtCommandItemArray[nCount - 1] = new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_readbg, R.string.str_screen_filter);
		}
		return m_TxtCommandItemArray;
	}
}
