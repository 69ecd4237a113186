/*
 * Builds the ribbon command table for each kind of document. getCommandItemArray joins three lists
 * into one new array: the ten common items, the list a subclass returns from getChooseCommands,
 * and, for IDs 1, 2, 3 and 6, the property items. Static getters read a table of visibility values
 * per editor type and a tab-name map that is built on first use. The base getChooseCommands
 * returns null, so a plain CommandItemList produces no merged array.
 */
package com.privenex.office.ribbon.command;

import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;

import java.util.HashMap;

class CommandItemList {
	
	// 각 타입별 Command리스트(집합)
	private CommandItem[] m_CommonCommandItemArray = new CommandItem[]{
					new CommandItem(RibbonCommandEvent.FONT_SIZE, 1, "com.privenex.office.uxcontrol.fragment.common.UiHomeFontSizeFragment", UiMakeUnitFactory.UnitType.FONT_SIZE, 0, 0),
					new CommandItem(RibbonCommandEvent.FONT_SIZE_PANEL, 1, null, UiMakeUnitFactory.UnitType.FONT_SIZE_PANEL, 0, 0),
					new CommandItem(RibbonCommandEvent.TEXT_FIND, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_find, R.string.string_mainmenu_find),
					new CommandItem(RibbonCommandEvent.MOVE_TO, 1, "com.privenex.office.uxcontrol.fragment.common.UiHomePageMoveFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_move, R.string.string_common_button_move),
					new CommandItem(RibbonCommandEvent.TEXT_TO_SPEECH, 1, "com.privenex.office.uxcontrol.fragment.common.UiHomeSpeechFragment", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.p7_rb_btn_tts, R.string.string_ribbon_unit_name_text_to_speech),
					new CommandItem(RibbonCommandEvent.VIEW_READ_MODE, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.p7_rb_btn_readmode, R.string.string_ribbon_unit_name_read_mode),
					new CommandItem(RibbonCommandEvent.VIEW_ONE_PAGE, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_fitall, R.string.string_ribbon_unit_name_view_one_page),
					new CommandItem(RibbonCommandEvent.VIEW_PAGE_WIDTH, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.NORMAL, R.drawable.vi_ico_fitwidth, R.string.string_ribbon_unit_name_view_page_width),
					new CommandItem(RibbonCommandEvent.ZOOM_PANEL, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.ZOOM_PANEL, 0, R.string.str_zoom_fontsize),
					new CommandItem(RibbonCommandEvent.SCREEN_ORIENTATION, 1, "com.privenex.office.ribbon.function.RibbonSingleFunctionManager", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.vi_ico_lock, R.string.str_screen_orientation),
			};
	/**
	 * These items are placed after the subclass items, and only for IDs 1, 2, 3 and 6.
	 */
	private CommandItem[] m_PropertyCommandItemArray = new CommandItem[]{
					new CommandItem(RibbonCommandEvent.OBJECT_SELECT, 1, "com.privenex.office.uxcontrol.fragment.word.UiTableSelectFragment", UiMakeUnitFactory.UnitType.CHECKABLE, R.drawable.p7_rb_btn_select, R.string.string_common_button_select),
			};
	
	// 각 문서별 CommandList들의 Visible값들의 집합
	private static final int[][] mTabVisibility = new int[][] {new int[] {},																 // NULL
																							   new int[] {0, 1, 4, 16, 64, 2}, // WORDEDITOR(TCUI_HWP, TCUI_WORD)
																							   new int[] {0, 2, 1, 1024, 64},  // SHEETEDITOR 
																							   new int[] {0, 1, 2, 64}, 	   // SLIDEEDITOR 
																						   };
	
	/**
	 * Created on the first getTabTypeNameMap call and then shared by every caller, whatever type
	 * they pass.
	 */
	private static HashMap<Integer, Integer> mVisMap = null;
	
	/**
	 * Subclasses return their own command list here; the null returned by this class makes
	 * getCommandItemArray return null.
	 */
	public CommandItem[] getChooseCommands(){
		return null;
	}
	
	/**
	 * Builds a new array on each call: common items first, then the subclass list, then the
	 * property items where the ID includes them. For ID 3 with the slide list that is 10 + 8 + 1 =
	 * 19 slots, with the slide items at 10 to 17 and OBJECT_SELECT at 18. For ID 5 with the PDF
	 * list it is 10 + 3 = 13. Any other ID returns null. Only references are copied, so the
	 * CommandItem objects are shared with the source arrays.
	 */
	public CommandItem[] getCommandItemArray(int nMakerefID){
		// Called first, so a null subclass list returns before any array is allocated.
		CommandItem[] oCommand = getChooseCommands();
		if(oCommand == null)
			return null;
		
		CommandItem[] oCommandArray = null;
		
		switch (nMakerefID) {
			case 1:
			case 2:
			case 3:
			case 6:
			{
				oCommandArray = new CommandItem[m_CommonCommandItemArray.length+m_PropertyCommandItemArray.length+oCommand.length];
				
				System.arraycopy(m_CommonCommandItemArray, 0, oCommandArray, 0, m_CommonCommandItemArray.length);
				System.arraycopy(oCommand, 0, oCommandArray, m_CommonCommandItemArray.length, oCommand.length);
				// The offset is the common length plus the subclass length, so the property items
				// land after the subclass items even though their field is declared second.
				System.arraycopy(m_PropertyCommandItemArray, 0, oCommandArray, m_CommonCommandItemArray.length+oCommand.length, m_PropertyCommandItemArray.length);
			}
			break;
		
			// IDs 5 and 8 get the common and subclass items only, with no property items.
			case 5:
			case 8:
			{
					oCommandArray = new CommandItem[m_CommonCommandItemArray.length+oCommand.length];
					System.arraycopy(m_CommonCommandItemArray, 0, oCommandArray, 0, m_CommonCommandItemArray.length);
					System.arraycopy(oCommand, 0, oCommandArray, m_CommonCommandItemArray.length, oCommand.length);
			}
			break;
			
			default:
			{
				return null;
			}
		}
		
		return oCommandArray;
	}
	
	/**
	 * Returns the row itself, so a caller that writes into it changes the shared table. type must
	 * be 0 to 3, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static int[] getTabVisibilityList(int type) {
		return mTabVisibility[type];
	}
	
	/**
	 * Row 0 is empty, so any call with type 0 throws. For type 2 the valid tabType values run from
	 * 0 to 4.
	 */
	public static int getTabVisibility(int type, int tabType) {
		return mTabVisibility[type][tabType];
	}
	
	/**
	 * The type argument does not choose the map: every call returns the same map, which holds only
	 * key 1.
	 */
	public static HashMap<Integer, Integer> getTabTypeNameMap(int type) {
		if(mVisMap == null) {
			mVisMap = new HashMap<Integer, Integer>();
			mVisMap.put(1, R.string.string_ribbon_tab_name_home);	
		}
		
		return mVisMap;
	}
}
