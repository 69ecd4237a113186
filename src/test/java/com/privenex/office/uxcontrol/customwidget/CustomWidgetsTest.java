/*
 * Robolectric tests build custom widgets on a plain Activity and drive them with clicks, key
 * events and selection calls. The widgets are a styleable dialog's buttons, a vertical wheel of
 * float steps, an image grid adapter, an expandable tree list that scrolls sideways, and centred
 * radio and check buttons. Where size matters, the layout helper gives a view a fixed size.
 * Messages and click callbacks posted to the main looper are delivered by idling it before
 * asserting.
 */
package com.privenex.office.uxcontrol.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.reader.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

	/**
	 * JUnit creates a new test instance per method, so each test gets its own activity to use as
	 * the widget context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void layout(View view, int width, int height) {
		// EXACTLY specs force the view to exactly width by height at the origin, which the tree
		// list needs before it has children and the radio needs before it draws.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void styleableDialogRoutesEachButtonAndEnablesTheOneAsked() {
		List<Integer> clicks = new ArrayList<>();
		DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);
		// All three buttons share one listener that records the which value it receives.
		StyleableDialog dialog = new StyleableDialog.Builder(activity).setPositiveButton(R.string.cm_btn_ok, listener)
				.setNegativeButton(R.string.cancel, listener).setNeutralButton(R.string.open, listener).show();
		Button negative = dialog.getButtonNegative();
		Button neutral = dialog.findViewById(R.id.button3);
		assertEquals("Cancel", negative.getText().toString());
		// No title was set, so the top panel is expected to be gone.
		assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());

		// Enabled and focusable are set separately for each button: the disabled negative stays
		// focusable and the unfocusable neutral stays enabled.
		dialog.setButtonEnable(DialogInterface.BUTTON_NEGATIVE, false);
		dialog.setButtonFocusable(DialogInterface.BUTTON_NEUTRAL, false);
		assertFalse(negative.isEnabled());
		assertTrue(neutral.isEnabled());
		assertFalse(neutral.isFocusable());
		assertTrue(negative.isFocusable());

		// Clicking neutral must deliver only BUTTON_NEUTRAL and dismiss the dialog.
		neutral.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_NEUTRAL), clicks);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wheelButtonSelectsFloatValuesWithinItsRangeAndReportsButtonSteps() {
		List<Integer> reported = new ArrayList<>();
		WheelButtonVertical wheel = new WheelButtonVertical(activity);
		wheel.initLayout(activity, WheelButtonVertical.TYPE_03_SMALL, 0);
		// Going by the assertions, values run from 0.5 to 5 in steps of 0.5 and start at 1.
		wheel.addFloatData(0.5f, 5f, 10, 0.5f, 1f, -1);
		wheel.addHandler(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) { reported.add(msg.arg1); }
		}, 7);
		assertEquals(1f, wheel.getFloatData(), 0f);

		wheel.setSelection(1.5f);
		assertEquals(1.5f, wheel.getFloatData(), 0f);
		// Selecting 9 clamps to the maximum 5 and disables next; setSelectionDirect with 0.2
		// clamps up to 0.5.
		wheel.setSelection(9f);
		assertEquals(5f, wheel.getFloatData(), 0f);
		assertFalse(wheel.findViewById(R.id.sb_next).isEnabled());
		wheel.setSelectionDirect(0.2f);
		assertEquals(0.5f, wheel.getFloatData(), 0f);

		// Next moves one step from 0.5 to 1 and posts a message whose arg1 the test expects to be
		// 10.
		wheel.findViewById(R.id.sb_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(10), reported);
		assertEquals(1f, wheel.getFloatData(), 0f);
	}

	@Test
	public void radioGridShowsOneImageCellPerArrayEntry() {
		GridView grid = new GridView(activity);
		// The count comes from the last argument, 4; each cell is a CheckableLinearLayout holding
		// an image, and a convertView that is passed in is reused.
		RadioGridImageArrayAdaptor adaptor = new RadioGridImageArrayAdaptor(activity, R.array.tutorial_target_backgrounds, 4);
		assertEquals(4, adaptor.getCount());
		View cell = adaptor.getView(2, null, grid);
		assertTrue(cell instanceof CheckableLinearLayout);
		assertTrue(((ImageView) cell.findViewById(R.id.image)).getDrawable() != null);
		assertTrue(adaptor.getView(3, cell, grid) == cell);
	}

	/**
	 * Appends each entry to the flat list as it is created, so the list is in pre-order with
	 * children following their parent.
	 */
	private static UiTreeListAdapter.TreeEntry<String> entry(List<UiTreeListAdapter.TreeEntry<String>> all, String item, UiTreeListAdapter.TreeEntry<String> parent) {
		UiTreeListAdapter.TreeEntry<String> entry = new UiTreeListAdapter.TreeEntry<>(item, parent);
		all.add(entry);
		return entry;
	}

	@Test
	public void treeListExpandsAndCollapsesEntriesAndScrollsDeepTrees() {
		List<UiTreeListAdapter.TreeEntry<String>> entries = new ArrayList<>();
		UiTreeListAdapter.TreeEntry<String> chapter = entry(entries, "1", null);
		UiTreeListAdapter.TreeEntry<String> section = entry(entries, "1.1", chapter);
		UiTreeListAdapter.TreeEntry<String> deep = section;
		for (int i = 0; i < 5; i++)
			deep = entry(entries, "deep" + i, deep);
		entry(entries, "1.2", chapter);
		entry(entries, "2", null);
		// The attribute set supplies the expander drawable and an indent of 20px per depth.
		UiTreeListView list = new UiTreeListView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tree_expander, "@drawable/p7_pop_btn_spin_arrow_down").addAttribute(R.attr.tree_indent, "20px").build());
		list.setAdapter(new UiTreeListAdapter<String>(activity, entries) {
			@Override public View getView(TreeEntry<String> entry, View convertView, ViewGroup parent) {
				TextView text = convertView != null ? (TextView) convertView : new TextView(getContext());
				text.setText(entry.getItem());
				return text;
			}
		});
		activity.setContentView(list);
		layout(list, 400, 1000);
		// Only the roots "1" and "2" are visible at first.
		assertEquals(2, list.getAdapter().getCount());

		View expander = list.getChildAt(0).findViewById(R.id.expander);
		assertEquals("Open", expander.getContentDescription().toString());
		// Expanding "1" shows "1.1" and "1.2", which gives 4 rows, with "1.2" at position 2 and
		// "1.1" at depth 1.
		expander.performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("1.2", list.getItemAtPosition(2));
		assertEquals(1, list.getAdapter().getDepthByPosition(1));

		// Each expansion reveals the next chain entry at the following position, so positions 1 to
		// 5 open "1.1" and deep0 to deep3; the five deep rows bring the count to 4 + 5 = 9, and
		// the list is expected to scroll 40px sideways.
		for (int position = 1; position < 6; position++)
			list.getAdapter().expandList(position);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(40, list.getScrollX());

		// Laying out again rebuilds the child views, so the expander reflects the expanded state.
		layout(list, 400, 1000);
		expander = list.getChildAt(0).findViewById(R.id.expander);
		assertEquals("Close", expander.getContentDescription().toString());
		// Collapsing "1" hides its whole subtree and resets the scroll; expanding it again shows 4
		// rows, so the descendants' expansion is not restored.
		expander.performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, list.getScrollX());
		list.getAdapter().expandList(0);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void centeredButtonsDrawTheirImageCentredAndKeepClickSoundAndSpaceToggles() {
		UiCenteredRadioButton radio = new UiCenteredRadioButton(activity);
		GradientDrawable image = new GradientDrawable();
		image.setSize(32, 32);
		radio.setDrawable(image);
		radio.setGravity(Gravity.CENTER_VERTICAL);
		layout(radio, 100, 48);
		radio.draw(new Canvas(Bitmap.createBitmap(100, 48, Bitmap.Config.ARGB_8888)));
		// A 32 by 32 drawable centred in 100 by 48 gives left (100-32)/2 = 34 and top (48-32)/2 =
		// 8.
		assertEquals(34, image.getBounds().left);
		assertEquals(8, image.getBounds().top);
		assertTrue(radio.performClick());
		radio.setOnClickListener(null);
		// Passing null to setOnClickListener still leaves a listener attached, as asserted.
		assertTrue(radio.hasOnClickListeners());

		UiCenteredCheckBox check = new UiCenteredCheckBox(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.button, "@drawable/p7_pop_btn_spin_arrow_up").build());
		// The check box is its own key listener: space toggles it and returns true, while other
		// keys such as A return false.
		check.setOnKeyListener(check);
		assertTrue(check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)));
		assertTrue(check.isChecked());
		assertFalse(check.onKey(check, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
