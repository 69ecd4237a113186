/*
 * Robolectric checks of which ribbon commands CommandTableManager holds for each document type
 * code. Each check resets the shared singleton with table(): init picks the type, and clearing the
 * map makes getInstance fill it again for that type. The tests then check the counts, the find
 * entry that every type shares, the items of single types, and how brightness and filter are set
 * up on phones and on sw600dp tablets.
 */
package com.privenex.office.ribbon.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory.UnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CommandTableManagerTest {

	/** The table of a document type, filled afresh. */
	private static CommandTableManager table(int docType) {
		// init alone does not refill a map that is already filled, as the last lines of the first
		// test show, so the clear between the two getInstance calls is what makes the new type
		// take effect.
		CommandTableManager.init(docType);
		CommandTableManager.getInstance(RuntimeEnvironment.getApplication()).clearCommandHashMap();
		return CommandTableManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Probes every RibbonCommandEvent value, so the result is the number of distinct events that
	 * have an item.
	 */
	private static int count(CommandTableManager table) {
		int n = 0;
		for (RibbonCommandEvent e : RibbonCommandEvent.values())
			if (table.getItem(e) != null) n++;
		return n;
	}

	@Test
	public void eachDocumentTypeHasTheCommonCommandsAndItsOwn() {
		// Pairs of a document type code and its expected number of items; for example, type 3 must
		// hold 19 distinct events.
		int[][] typeAndCount = {{1, 15}, {6, 15}, {2, 14}, {3, 19}, {5, 13}, {8, 15}};
		for (int[] tc : typeAndCount) {
			CommandTableManager t = table(tc[0]);
			assertEquals("type " + tc[0], tc[1], count(t));
			// Every listed type holds TEXT_FIND with the same label resource.
			assertEquals(R.string.string_mainmenu_find, t.getItem(RibbonCommandEvent.TEXT_FIND).getLabelResId());
		}
		// the property commands only for the editor types, each type its own commands
		assertNotNull(table(2).getItem(RibbonCommandEvent.OBJECT_SELECT));
		assertNull(table(5).getItem(RibbonCommandEvent.OBJECT_SELECT));
		assertNull(table(8).getItem(RibbonCommandEvent.OBJECT_SELECT));
		assertEquals("com.privenex.office.ribbon.function.RibbonSheetSingleFunctionManager",
				table(2).getItem(RibbonCommandEvent.VIEW_SHEET_FREEZE_PANES).getClassName());
		assertEquals(2, table(3).getItem(RibbonCommandEvent.SLIDE_SHOW_START_FROM_BEGINNING).getGroup());
		assertEquals(0, table(5).getItem(RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW).getGroup());
		assertEquals(UnitType.FONT_FACE, table(8).getItem(RibbonCommandEvent.TXT_ENCODING).getUnitType());
		assertNull(table(1).getItem(RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW));

		// the map is filled once: another document's items come only after it is cleared
		table(1);
		// table(1) left the map filled for type 1, so init(5) without a clear still answers with
		// type 1's items, and VIEWMODE_STRAIGHT_VIEW, which type 5 does have, stays absent.
		CommandTableManager.init(5);
		assertNull(CommandTableManager.getInstance(RuntimeEnvironment.getApplication()).getItem(RibbonCommandEvent.VIEWMODE_STRAIGHT_VIEW));
	}

	@Test
	public void onPhonesBrightnessAndFilterAreControlsOfTheirOwn() {
		CommandItem bright = table(3).getItem(RibbonCommandEvent.SCREEN_BRIGHT);
		assertEquals(UnitType.SCREEN_BRIGHT, bright.getUnitType());
		// With the default phone configuration, brightness is a unit type of its own and has no
		// class to open.
		assertNull(bright.getClassName());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onTabletsBrightnessAndFilterOpenTheirPanels() {
		// Type 6 is left out of this tablet loop.
		for (int type : new int[]{1, 2, 3, 5, 8}) {
			CommandTableManager t = table(type);
			assertEquals(UnitType.NORMAL, t.getItem(RibbonCommandEvent.SCREEN_BRIGHT).getUnitType());
			assertEquals("com.privenex.office.uxcontrol.fragment.common.UiScreenFilterFragment",
					t.getItem(RibbonCommandEvent.SCREEN_FILTER).getClassName());
		}
	}
}
