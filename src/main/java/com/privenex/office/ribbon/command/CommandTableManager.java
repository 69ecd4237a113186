/*
 * Keeps one static lookup from ribbon event to CommandItem for the current document type. init
 * picks a CommandItemList subclass by ID, and getInstance later fills the map from that list's
 * merged array. The map is filled only while it is empty, so after init with a new ID,
 * clearCommandHashMap must run before getInstance for the new list to take effect.
 */
package com.privenex.office.ribbon.command;

import android.content.Context;

import com.privenex.akaribbon.rule.RibbonCommandEvent;

import java.util.LinkedHashMap;

public class CommandTableManager {
	private static int mDocType = 0;
	
	private static CommandTableManager m_oCommandTable = new CommandTableManager();
	private static CommandItemList m_oCommandItemList;
	private static LinkedHashMap<RibbonCommandEvent, CommandItem> m_CommandHashMap;
	
	/**
	 * Assigns the static map; this runs when m_oCommandTable is initialised. m_CommandHashMap is
	 * declared after it with no initializer, so adding one there would overwrite this map.
	 */
	private CommandTableManager(){
		m_CommandHashMap = new LinkedHashMap<RibbonCommandEvent, CommandItem>();
	}
	
	@Deprecated
	public static void init() {
		m_oCommandItemList = new CommandItemList();
	}
	
	/**
	 * IDs 1 and 6 share the word/HWP list. A value that matches no case leaves the previous list
	 * in place, while mDocType still takes the new value.
	 */
	public static void init(int nMakerefID){
		
		switch(nMakerefID){
		case 1 :
		case 6 :
			m_oCommandItemList = new CommandItemListWordHwp();
			break;
		case 2 :
			m_oCommandItemList = new CommandItemListSheet();
			break;
		case 3 :
			m_oCommandItemList = new CommandItemListSlide();
			break;
		case 5 :
			m_oCommandItemList = new CommandItemListPdf();
			break;
		case 8 :
			m_oCommandItemList = new CommandItemListText();
			break;
		}

		mDocType = nMakerefID;
	}
	
	/**
	 * Returns true once init has set a list and false before that.
	 */
	public static boolean isNeededToInit()
	{
		return m_oCommandItemList != null ? true : false;
	}
	
	/**
	 * Throws IllegalStateException when init has not run yet.
	 */
	public static CommandTableManager getInstance(Context context)
	{
		if(m_oCommandItemList == null){
			throw new IllegalStateException();
		}
		
		if(m_CommandHashMap.isEmpty()){
			putItems();
		}
		
		return m_oCommandTable;
	}
	
	/**
	 * Clears the map before filling it. Keys come from getoEvent, so a later item with the same
	 * event replaces the earlier value but keeps the earlier insertion position.
	 */
	private static void putItems(){
		CommandItem[] List = m_oCommandItemList.getCommandItemArray(mDocType);

		m_CommandHashMap.clear();
		
		for(CommandItem item_temp : List){
			m_CommandHashMap.put(item_temp.getoEvent(), item_temp);
		}
	}
	
	public CommandItem getItem(RibbonCommandEvent commandEvent)
	{	
		return m_CommandHashMap.get(commandEvent);
	}
	
	public void clearCommandHashMap(){
		if(m_CommandHashMap != null)
			m_CommandHashMap.clear();
	}
}
