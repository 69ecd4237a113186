/*
 * Supplies the slide commands that CommandItemList places between its common items and
 * OBJECT_SELECT; ID 3 selects this list. The three slide-show items pass 2 as their second
 * constructor argument, while the view, brightness and filter items pass 1. On a device that
 * DeviceUtil does not report as a phone, the brightness and filter entries are replaced with
 * NORMAL units backed by fragments. The replacement goes by position, so those two entries have to
 * stay at the end of the array.
 */
package com.privenex.office.ribbon.command;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.util.DeviceUtil;

class CommandItemListSlide extends CommandItemList
{
	// 각 타입별 Command리스트(집합)
	private CommandItem[] m_SlideCommandItemArray = new CommandItem[]{
			new CommandItem(RibbonCommandEvent.SLIDE_SHOW_START_FROM_BEGINNING, 2, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.p7_rb_btn_slideshowfirst, R.string.dm_slide_show_start_first_page),
			new CommandItem(RibbonCommandEvent.SLIDE_SHOW_START_FROM_THIS_SLIDE, 2, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.p7_rb_btn_slideshownow, R.string.dm_slide_show_start_current_page),
			new CommandItem(RibbonCommandEvent.SLIDE_SHOW_CURRENT_PAGE_HIDE, 2, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.p7_rb_btn_slidehide, R.string.string_ribbon_unit_name_slide_show_current_page_hide),
			new CommandItem(RibbonCommandEvent.VIEW_SINGLE_SLIDE, 1, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.vi_ico_separate, R.string.string_slide_menu_single_slide_view),
			new CommandItem(RibbonCommandEvent.VIEW_FIT_WINDOW, 1, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_fitslide, R.string.string_ribbon_unit_name_fit_to_window),
			new CommandItem(RibbonCommandEvent.VIEW_SLIDE_NOTE, 1, "com.privenex.office.ribbon.function.RibbonSlideSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.p7_rb_btn_slidenote, R.string.string_slideeditor_mainmenu_view_slide_note),
			new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, null, UiMakeUnitFactory.UnitType.SCREEN_BRIGHT, R.drawable.vi_ico_brightness, R.string.str_screen_bright),
			new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, null, UiMakeUnitFactory.UnitType.SCREEN_FILTER, R.drawable.vi_ico_readbg, R.string.str_screen_filter),

	};

	/**
	 * Changes the field in place, so after the first non-phone call the array keeps the
	 * fragment-backed units for the life of this instance. It returns the same array rather than a
	 * copy, and getCommandItemArray then copies its references into the merged array.
	 */
	@Override
	public CommandItem[] getChooseCommands()
	{
		if(DeviceUtil.isPhone( CommonContext.getApplicationContext() ) == false)
		{
			// With 8 items nCount is 8, so slots 6 and 7 are overwritten and the six slide-show
			// and view items before them are left as declared.
			int nCount = m_SlideCommandItemArray.length;
			m_SlideCommandItemArray[nCount - 2] = new CommandItem(RibbonCommandEvent.SCREEN_BRIGHT, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenBrightFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_brightness, R.string.str_screen_bright);
			m_SlideCommandItemArray[nCount - 1] = new CommandItem(RibbonCommandEvent.SCREEN_FILTER, 1, "com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_readbg, R.string.str_screen_filter);
		}
		return m_SlideCommandItemArray;
	}
}
