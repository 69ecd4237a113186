/*
 * Runs the find bar of an opened document by calling its action-mode callback with menu items
 * inflated from find_actionmode. Results are read back as the engine's selected string and as
 * toasts. The first test walks forward and back through matches, turns on match case and whole
 * word from the options popup, hits the wrap and not-found toasts, and then switches the bar to
 * replace all. The second test checks that a sheet's options list has an entire-cell row and that
 * a slide editor gives the folder dialog its orange theme.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.filemanager.FmOperationMode;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.uicontrol.UiFindCallback;
import com.privenex.office.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UxWordEditorActivity mDocument;
	private UiFindCallback mFind;
	private Menu mMenu;

	/**
	 * The callback's action mode is never read here, so null stands in for it; the item comes from
	 * the inflated menu.
	 */
	private void click(int itemId) {
		mFind.onActionItemClicked(null, mMenu.findItem(itemId));
		idle();
	}

	private String selected() {
		return CoCoreFunctionInterface.getInstance().getSelectedString();
	}

	/** Opens the options popup and returns its content. */
	private View options() {
		click(R.id.option_button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/**
	 * Row 0 is match case and row 1 is whole word. The list is measured and laid out before a row
	 * view is built and clicked.
	 */
	private void toggleOption(int row) {
		ListView list = options().findViewById(R.id.list);
		list.measure(0, 0);
		list.layout(0, 0, 500, 500);
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void findBarFindsForwardAndBackWithOptionsAndReplaces() throws Exception {
		// Page 1 is "Apple pie" / "apple tart" and page 2 is "APPLE juice" / "pineapple".
		mDocument = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "Apple pie\napple tart", "APPLE juice\npineapple"));
		mDocument.startFindMode();
		mFind = mDocument.getFindCallback();
		assertTrue(mFind.isShow());
		mMenu = new PopupMenu(mDocument, null).getMenu();
		mDocument.getMenuInflater().inflate(R.menu.find_actionmode, mMenu);

		EditText text = mFind.getFindEditText();
		text.setText("apple");
		// Enter in the find field starts the search; with no options set, the first match is
		// "Apple".
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("Apple", selected());
		// Two steps forward go past "apple" in "apple tart" to "APPLE" on page 2.
		click(R.id.find_next);
		click(R.id.find_next);
		assertEquals("APPLE", selected());
		assertEquals("2 / 2", ((TextView) mDocument.findViewById(R.id.page_indicator)).getText().toString());
		click(R.id.find_previous);
		assertEquals("apple", selected());

		// With match case on, the next match after "apple tart" is the "apple" inside "pineapple".
		toggleOption(0);
		assertTrue(mFind.shouldMatchCase());
		click(R.id.find_next);
		assertEquals("apple", selected());
		// With whole word also on, no further lowercase "apple" stands alone, so the search wraps.
		toggleOption(1);
		assertTrue(mFind.shouldMatchWholeWord());
		click(R.id.find_next);
		assertEquals(mDocument.getString(R.string.find_wrapped), ShadowToast.getTextOfLatestToast());

		text.setText("pear");
		click(R.id.find_next);
		assertEquals(mDocument.getString(R.string.find_not_found), ShadowToast.getTextOfLatestToast());

		// the options popup's mode button switches the bar to replace
		toggleOption(0);
		// Both options are toggled off again, so the replace below ignores case and word
		// boundaries.
		toggleOption(1);
		options().findViewById(R.id.change_mode_btn).performClick();
		idle();
		EditText replace = mDocument.getWindow().getDecorView().findViewById(R.id.replace);
		assertEquals(View.VISIBLE, replace.getVisibility());
		text.setText("apple");
		replace.setText("plum");
		// Replace all changes 4 matches: "Apple", "apple", "APPLE" and the "apple" in "pineapple".
		click(R.id.replace_all);
		assertEquals(mDocument.getString(R.string.find_replaced_count, 4), ShadowToast.getTextOfLatestToast());
		// The selection after selectAll holds the first page's two lines, both replaced.
		CoCoreFunctionInterface.getInstance().selectAll();
		assertEquals("plum pie\nplum tart", selected());
		assertFalse(mDocument.isFinishing());
	}

	@Test
	public void theExtensionTypeGivesASheetTheEntireCellOptionAndASlideTheOrangeDialog() throws Exception {
		// Goes through launch so the sheet editor is the one the launcher picks for an .xlsx file.
		UxSheetEditorActivity sheet = (UxSheetEditorActivity) Docs.launch(Docs.zip(folder.newFile("budget.xlsx"),
				"xl/worksheets/sheet1.xml", "<worksheet><sheetData><row><c><v>900</v></c></row></sheetData></worksheet>"));
		sheet.startFindMode();
		mFind = sheet.getFindCallback();
		mMenu = new PopupMenu(sheet, null).getMenu();
		sheet.getMenuInflater().inflate(R.menu.find_actionmode, mMenu);
		ListView list = options().findViewById(R.id.list);
		assertEquals(sheet.getString(R.string.string_common_search_option_entire_cell),
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());

		UxSlideEditorActivity slides = (UxSlideEditorActivity) Docs.launch(Docs.zip(folder.newFile("talk.pptx"), "ppt/slides/slide1.xml", "<p:sld/>"));
		assertEquals(R.style.Theme_AlertDialog_Orange, new UiFolderCreateDialog(slides, FmOperationMode.LocalStorage).getDefaultThemeStyle(slides));
	}
}
