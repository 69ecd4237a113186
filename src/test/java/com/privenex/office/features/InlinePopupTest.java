/*
 * Taps lines of an opened document until the engine selects one, then works the inline popup menu
 * that the selection brings up. tapLine, click and page share mDocument and the engine's
 * singleton, so tapLine needs mDocument set first. The tests cover cut, copy, paste and the "more"
 * popup in a word document, the limit on how many multi-selected objects get the menu, and a sheet
 * cell's delete, which asks which delete to run through a dialog.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.PopupController;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.UiSheetInlinePopup;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InlinePopupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UxWordEditorActivity mDocument;
	/**
	 * The engine singleton; selections and edits made by any open document are read through it.
	 */
	private final CoCoreFunctionInterface mEngine = CoCoreFunctionInterface.getInstance();

	/** Taps the document down from the top until the line with the text is selected. */
	private PopupWindow tapLine(String text) {
		// Steps down 4 px at a time from the top, at x 200, up to y 2000. It stops as soon as the
		// selection equals the text; if the line is never hit, the assert below fails.
		for (int y = 0; y < 2000 && !text.equals(mEngine.getSelectedString()); y += 4)
			mDocument.onSingleTap(200, y);
		assertEquals(text, mEngine.getSelectedString());
		idle();
		return latestPopup();
	}

	/**
	 * The newest popup window created in the application, which after a tap is the inline menu.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void click(PopupWindow popup, FunctionType function) {
		// Buttons carry their FunctionType's ordinal as the view tag. A disabled button fails the
		// assert instead of being clicked silently.
		View button = popup.getContentView().findViewWithTag(function.ordinal());
		assertTrue(button.isEnabled());
		button.performClick();
		idle();
	}

	/**
	 * Selects all and returns the text, which is how the tests read the document back.
	 */
	private String page() {
		mEngine.selectAll();
		return mEngine.getSelectedString();
	}

	@Test
	public void aSelectionShowsTheMenuWhoseButtonsRunOnTheEngine() throws Exception {
		mDocument = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "alpha\nbeta\ngamma"));
		PopupWindow menu = tapLine("beta");
		assertTrue(menu.isShowing());
		// Cut removes the "beta" line and dismisses the menu.
		click(menu, FunctionType.CUT);
		assertFalse(menu.isShowing());
		assertEquals("alpha\ngamma", page());

		menu = tapLine("alpha");
		click(menu, FunctionType.COPY);
		menu = tapLine("gamma");
		// Paste with "gamma" selected leaves "gamma" in place and adds the copied "alpha" after
		// it.
		click(menu, FunctionType.PASTE);
		assertEquals("alpha\ngamma\nalpha", page());

		// the rest of the commands are in the "more" popup
		menu = tapLine("gamma");
		((android.view.ViewGroup) menu.getContentView()).getChildAt(4).performClick();
		// Child 4 of the menu's content opens a separate popup that holds translation among the
		// rest.
		PopupWindow morePopup = latestPopup();
		assertNotSame(menu, morePopup);
		assertTrue(morePopup.isShowing());
		assertTrue(morePopup.getContentView().findViewWithTag(FunctionType.TRANSLATION.ordinal()) != null);
	}

	@Test
	public void multiSelectionLimitAndEditorNoteBranches() throws Exception {
		mDocument = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "alpha"));
		tapLine("alpha").dismiss();
		// ten objects of a multi-selection are the most that get the menu
		EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
		// Object type 6 with a non-zero end point.
		points.ptObjRange.nObjectType = 6;
		points.ptObjRange.endPoint.set(100, 100);
		points.nMultiObj = 10;
		// With 10 objects the menu stays hidden; with 9 it shows.
		mDocument.getObjectHandler().setObjectInfo(points);
		assertFalse(mDocument.isInlinePopupShowing());
		points.nMultiObj = 9;
		mDocument.getObjectHandler().setObjectInfo(points);
		assertTrue(mDocument.isInlinePopupShowing());

		// an editor's annotation note opens its memo instead of the PDF viewer's
		new PopupController(mDocument).excute(FunctionType.ANNOTATION_NOTE, 0);
		// The note command does not finish the editor.
		assertFalse(mDocument.isFinishing());
	}

	@Test
	public void aSheetCellsDeleteAsksWhichThroughItsSubMenu() throws Exception {
		File csv = folder.newFile("cells.csv");
		Files.write(csv.toPath(), "a,b\nc,d".getBytes(StandardCharsets.UTF_8));
		UxSheetEditorActivity sheet = Docs.open(UxSheetEditorActivity.class, csv);
		// Taps down the left column at x 40 until cell "a" is selected.
		for (int y = 0; y < 2000 && !"a".equals(mEngine.getSelectedString()); y += 4)
			sheet.onSingleTap(40, y);
		idle();
		// the sheet's own status helper and inline popup answer for the cell
		UxSheetCoreStatusHelper status = (UxSheetCoreStatusHelper) sheet.getToolBarUpdater();
		assertFalse(status.isCurrentSheetProtected());
		assertFalse(status.hasMemoInCell() || status.hasHyperlinkInCell());
		assertTrue(sheet.getInlinePopup() instanceof UiSheetInlinePopup);
		// A cell's delete opens a choice dialog rather than deleting at once.
		click(latestPopup(), FunctionType.DELETE);
		Dialog choices = ShadowDialog.getLatestDialog();
		assertTrue(choices.isShowing());
		// The dialog's own DELETE choice, found by the same tag scheme, empties the selected cell.
		choices.findViewById(android.R.id.content).findViewWithTag(FunctionType.DELETE.ordinal()).performClick();
		idle();
		assertEquals("", mEngine.getSelectedString());
	}
}
