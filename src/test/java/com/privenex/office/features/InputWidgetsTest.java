/*
 * Drives three input widgets inside an open word editor. The keypad popover refuses an
 * out-of-range value with a toast and stays open, and it reports only a typed value that is in
 * range. The text popover reports the typed value on Enter and the value it opened with on Escape.
 * The table grid picker keeps its grid when the same size is applied again, and drops to a smaller
 * grid when the size falls below a level.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseDialogFragment;
import com.privenex.office.uxcontrol.uicontrol.UiTableView;
import com.privenex.office.uxcontrol.uicontrol.common.UiPopoverInputDialog;
import com.privenex.office.uxcontrol.uicontrol.common.UiPopoverInputKeypadDialog;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	@Config(qualifiers = "sw800dp")
	public void keypadDoneReportsOnlyTheTypedValueAndRefusesOneOutOfRange() throws Exception {
		UxWordEditorActivity document = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "text"));
		// A dialog fragment is shown over the editor before the keypad popover is built.
		new UiCommonBaseDialogFragment().show(document.getSupportFragmentManager(), "panel");
		idle();
		List<Float> values = new ArrayList<>();
		// Starts at 12 with a range of 1 to 50.
		UiPopoverInputKeypadDialog keypad = new UiPopoverInputKeypadDialog(document, document.getSurfaceView(),
				new UiPopoverInputKeypadDialog.UiPopoverInputKeypadDialogListener() {
					@Override
					public void onValueChanged(float value) {
						values.add(value);
					}

					@Override
					public void onClearFocus() {
					}
				}, 12, 1, 50, UiHorizontalNumberPicker.UniversialButtonType.None);
		keypad.setEditText(null, true);
		keypad.showAsDropDown();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View keys = popup.getContentView();
		// Two clears remove both digits of "12", so the next keys start a new number.
		keys.findViewById(R.id.btn_clear).performClick();
		keys.findViewById(R.id.btn_clear).performClick();
		keys.findViewById(R.id.btn_9).performClick();
		keys.findViewById(R.id.btn_9).performClick();
		// 99 is over 50: the popup stays open, a toast names the 1 to 50 limit, and no value is
		// reported.
		keys.findViewById(R.id.keyinput_btn_done).performClick();
		assertTrue(popup.isShowing());
		assertEquals(document.getString(R.string.input_value_limit, "1", "50"), ShadowToast.getTextOfLatestToast());

		keys.findViewById(R.id.btn_clear).performClick();
		keys.findViewById(R.id.btn_clear).performClick();
		keys.findViewById(R.id.btn_4).performClick();
		keys.findViewById(R.id.btn_2).performClick();
		// 42 is in range, so done closes the popup and reports it.
		keys.findViewById(R.id.keyinput_btn_done).performClick();
		assertEquals(false, popup.isShowing());
		// Only 42 was reported; the refused 99 never was.
		assertEquals(List.of(42f), values);
	}

	@Test
	@Config(qualifiers = "w393dp-h851dp-port-xxhdpi")
	public void popoverShownAgainAndClosedWithEscReportsTheValueItOpenedWith() throws Exception {
		UxWordEditorActivity document = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "text"));
		List<Float> values = new ArrayList<>();
		// Opens at 12 with a range of 1 to 50, and the listener collects every reported value.
		UiPopoverInputDialog popover = new UiPopoverInputDialog(document, document.getSurfaceView(), values::add,
				12, 1, 50, UiHorizontalNumberPicker.UniversialButtonType.None, 200, 100);
		// The same popover is shown twice. Enter with "30" reports 30, and Escape with "40"
		// reports the opening 12, not the typed 40. Each key closes the popover.
		for (int key : new int[]{KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_ESCAPE}) {
			popover.showAsDropDown();
			EditText edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edittext);
			edit.setText(key == KeyEvent.KEYCODE_ENTER ? "30" : "40");
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertEquals(false, popover.isShowing());
		}
		assertEquals(List.of(30f, 12f), values);
	}

	/**
	 * Sends a move event at x and y 10, then reads which column the table selects there.
	 */
	private static int columnAt(UiTableView table, float x) {
		long now = SystemClock.uptimeMillis();
		// Column selection is read after the move event is handled.
		table.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
		return table.getSelectedColumn();
	}

	@Test
	public void tableGridKeepsItsSizeAtALevelBoundary() throws Exception {
		UxWordEditorActivity document = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "text"));
		UiTableView table = new UiTableView(document);
		table.setOnTableChangeListener(new UiTableView.OnTableChangeListener() {
			@Override
			public void onRowChanged(int row) {
			}

			@Override
			public void onColumnChanged(int column) {
			}
		});
		table.layout(0, 0, 300, 300);
		table.setTableSize(10, 2, false);
		// Applying the same size after each change keeps x 150 on column 11 every time.
		for (int i = 0; i < 3; i++) {
			table.onTableChanged();
			assertEquals(11, columnAt(table, 150));
			table.setTableSize(10, 2, false);
		}
		// both below the middle level's size: back to the middle grid of 10 columns
		table.setTableSize(9, 2, false);
		// Size 9 gives a smaller grid, so x 150 now falls on column 6.
		table.onTableChanged();
		assertEquals(6, columnAt(table, 150));
	}
}
