/*
 * Tests tracked deletions in the word editor. Lines are selected by sweeping taps and deleted
 * while track changes is on. The apply and cancel popups then accept or reject the tracked edits,
 * and the whole text is read back through a select-all. The tracking settings dialog is also
 * checked: OK writes its checkboxes to the engine, and Cancel leaves the engine unchanged.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.UiTraceApplyPopupWindow;
import com.privenex.office.uxcontrol.uicontrol.UiTraceCancelPopupWindow;
import com.privenex.office.uxcontrol.uicontrol.word.UiTrackingSettingDialog;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackChangesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CoCoreFunctionInterface mEngine = CoCoreFunctionInterface.getInstance();
	private UxWordEditorActivity mDocument;

	/**
	 * Taps down x 200 in steps of 4 until the text is selected, then deletes the selection. If the
	 * text is never found, whatever is selected at that point is deleted.
	 */
	private void deleteLine(String text) {
		for (int y = 0; y < 2000 && !text.equals(mEngine.getSelectedString()); y += 4)
			mDocument.onSingleTap(200, y);
		mEngine.setObjectDelete();
	}

	/**
	 * Leaves the whole document selected as a side effect.
	 */
	private String page() {
		mEngine.selectAll();
		return mEngine.getSelectedString();
	}

	/**
	 * The latest popup must be showing before the row is clicked and must be closed after it.
	 */
	private static void clickPopupRow(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * Looks up the row view first, then its checkbox, because each row holds its own R.id.check.
	 */
	private static void check(UiTrackingSettingDialog dialog, int row, boolean checked) {
		((CheckBox) dialog.findViewById(row).findViewById(R.id.check)).setChecked(checked);
	}

	@Test
	public void trackedDeletionsAreAcceptedOrRejectedAndTheSettingsReachTheEngine() throws Exception {
		mDocument = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "alpha\nbeta\ngamma"));
		View anchor = mDocument.getSurfaceView();
		mEngine.setTrackChangesMode(true, 0);
		deleteLine("beta");
		// With tracking on, the deleted line still appears in the text.
		assertEquals("alpha\nbeta\ngamma", page());

		deleteLine("beta");
		new UiTraceApplyPopupWindow(anchor).show();
		clickPopupRow(R.id.text1);
		// Row text1 of the apply popup accepts the tracked deletion, so beta leaves the text.
		assertEquals("alpha\ngamma", page());

		deleteLine("alpha");
		deleteLine("gamma");
		new UiTraceCancelPopupWindow(anchor).show();
		clickPopupRow(R.id.text2);
		new UiTraceApplyPopupWindow(anchor).show();
		clickPopupRow(R.id.text2);
		// Text2 in the cancel popup and then in the apply popup leaves the earlier result
		// unchanged.
		assertEquals("alpha\ngamma", page());

		// the settings dialog: its rows 2 and 3 are the engine's view modes 2 and 1
		UiTrackingSettingDialog dialog = new UiTrackingSettingDialog(mDocument);
		// Ticking setting_menu2 is expected to set view mode 2, and unticking show_menu1 hides
		// markup state 0 while state 1 stays shown.
		dialog.show();
		check(dialog, R.id.setting_menu2, true);
		check(dialog, R.id.show_menu1, false);
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals(2, mEngine.getTrackViewMode());
		assertFalse(mEngine.getTrackMarkupShowState(0));
		assertTrue(mEngine.getTrackMarkupShowState(1));
		assertTrue(mEngine.isTrackMode());

		// A fresh dialog starts from the saved settings. Ticking setting_menu3 and then cancelling
		// must leave view mode 2.
		dialog = new UiTrackingSettingDialog(mDocument);
		dialog.show();
		assertTrue(((CheckBox) dialog.findViewById(R.id.setting_menu2).findViewById(R.id.check)).isChecked());
		check(dialog, R.id.setting_menu3, true);
		dialog.findViewById(R.id.button_cancel).performClick();
		assertEquals(2, mEngine.getTrackViewMode());
		idle();
	}
}
