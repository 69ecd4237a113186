/*
 * Supplies the PDF commands that CommandItemList places after its common items; ID 5 selects this
 * list. On a device that DeviceUtil does not report as a phone, the brightness and filter entries
 * are replaced with fragment-backed NORMAL units before the array is returned.
 */
package com.privenex.office.ribbon.command;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.util.DeviceUtil;

class CommandItemListPdf extends CommandItemList
{
	// 각 타입별 Command리스트(집합)
	private CommandItem[] m_PdfCommandItemArray = new CommandItem[]{
			new CommandItem(RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW, 0, "com.privenex.office.ribbon.function.RibbonPdfSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.p7_rb_btn_straightview, R.string.string_pdf_menu_continous_page),
			new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, null, UiMakeUnitFactory.UnitType.SCREEN_BRIGHT, R.drawable.vi_ico_brightness, R.string.str_screen_bright),
			new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, null, UiMakeUnitFactory.UnitType.SCREEN_FILTER, R.drawable.vi_ico_readbg, R.string.str_screen_filter),
	};

	/**
	 * Rewrites the array in place on every non-phone call and returns the same array each time.
	 * The brightness and filter items must therefore stay the last two entries, and once replaced
	 * they stay replaced for this instance.
	 */
	@Override
	public CommandItem[] getChooseCommands()
	{
		if(DeviceUtil.isPhone( CommonContext.getApplicationContext() ) == false)
		{
			// With 3 items the writes go to slots 1 and 2.
			int nCount = m_PdfCommandItemArray.length;
			m_PdfCommandItemArray[nCount - 2] = new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenBrightFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_brightness, R.string.str_screen_bright);
			m_PdfCommandItemArray[nCount - 1] = new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_readbg, R.string.str_screen_filter);
		}
		return m_PdfCommandItemArray;
	}
}
