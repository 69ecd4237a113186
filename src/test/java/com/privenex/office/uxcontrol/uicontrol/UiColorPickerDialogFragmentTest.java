/*
 * Tests the two color picker dialogs under Robolectric. editor() builds an activity whose toolbar
 * is the support action bar and registers it with CommonContext.setEditViewer; show() is called
 * without an activity argument, so each test registers one first. recorder() turns every listener
 * callback into entries of a plain list, which the tests compare against expected colors. The
 * @After hook sets the registration back to null after each test.
 */
package com.privenex.office.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.ColorPickerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiColorPickerDialogFragmentTest {

	/** An editor with a toolbar as its action bar, registered as the running editor. */
	private static AppCompatActivity editor() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		Toolbar toolbar = new Toolbar(activity);
		root.addView(toolbar);
		activity.setContentView(root);
		activity.setSupportActionBar(toolbar);
		CommonContext.setEditViewer(activity);
		// Runs the work the setup posted, so the toolbar is laid out before a picker reads the
		// action bar height.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Each onColorChanged call appends two entries, the color and then the border line type, so
	 * one OK press gives a list such as [color, 3]. isUseAlpha answers with the flag given here.
	 */
	private static ColorPickerListener recorder(List<Integer> out, boolean alpha) {
		return new ColorPickerListener() {
			public void onColorChanged(int color, int borderLineType) {
				out.add(color);
				out.add(borderLineType);
			}

			public boolean isUseAlpha() {
				return alpha;
			}
		};
	}

	@After
	public void closeTheEditor() {
		CommonContext.setEditViewer(null);
	}

	@Test
	public void theSlidersMixTheColorThatOkReportsWithItsType() {
		editor();
		List<Integer> reported = new ArrayList<>();
		// Alpha 128 over RGB 10, 20, 30 with border type 3; with alpha in use the alpha slider
		// must start at 128.
		UiColorPickerDialogFragment picker = UiColorPickerDialogFragment.newInstance(Color.argb(128, 10, 20, 30), 3);
		picker.setOnColorChangeListener(recorder(reported, true));
		picker.show();
		// Lets the dialog create its view, because getView() below needs it.
		shadowOf(Looper.getMainLooper()).idle();

		View view = picker.getView();
		assertEquals(128, ((SeekBar) view.findViewById(R.id.color_alpha)).getProgress());
		((SeekBar) view.findViewById(R.id.color_green)).setProgress(200);
		// Green was moved to 200, so OK must report argb(128, 10, 200, 30) with the border type 3
		// passed through unchanged.
		view.findViewById(R.id.color_ok).performClick();
		assertEquals(List.of(Color.argb(128, 10, 200, 30), 3), reported);

		// without alpha the color is opaque and the alpha slider hidden
		reported.clear();
		// The first picker is dismissed before a second one is shown.
		picker.dismiss();
		picker = UiColorPickerDialogFragment.newInstance(Color.argb(128, 10, 20, 30), 0);
		picker.setOnColorChangeListener(recorder(reported, false));
		picker.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, picker.getView().findViewById(R.id.color_alpha).getVisibility());
		picker.getView().findViewById(R.id.color_ok).performClick();
		// With isUseAlpha false the 128 alpha is dropped: rgb(10, 20, 30) is the same color with
		// alpha 255.
		assertEquals(List.of(Color.rgb(10, 20, 30), 0), reported);
	}

	@Test
	public void theFreeDrawingPickerSitsTopRightBelowTheActionBar() {
		AppCompatActivity activity = editor();
		List<Integer> reported = new ArrayList<>();
		UiFreeDrawingColorPickerDialogFragment picker = UiFreeDrawingColorPickerDialogFragment.newInstance(Color.RED);
		picker.setOnColorChangeListener(recorder(reported, false));
		picker.show();
		shadowOf(Looper.getMainLooper()).idle();

		// Gravity and the x and y offsets are read from the dialog window's attributes.
		WindowManager.LayoutParams params = picker.getDialog().getWindow().getAttributes();
		assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
		// With RIGHT gravity, x is the distance from the right edge, which must equal the
		// slideshow setting popup width in pixels.
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.slideshow_setting_popup_width), params.x);
		// y sits 2 pixels below the bottom of the action bar, measured from the top.
		assertEquals(activity.getSupportActionBar().getHeight() + 2, params.y);
		picker.getView().findViewById(R.id.color_ok).performClick();
		// The free drawing picker has no border type, so 0 follows the color.
		assertEquals(List.of(Color.RED, 0), reported);
	}
}
