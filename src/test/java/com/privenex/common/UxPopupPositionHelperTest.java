/*
 * Checks where the popup helper places a 100x40 popup around a selection on a 320x470 screen under
 * a 56 px action bar. Each call of place first hands over a selection and then asks for a
 * position. The popup goes below a selection near the top, above one near the bottom, and to the
 * right of a narrow one. A selection serves only one position request.
 */
package com.privenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UxPopupPositionHelperTest {

	/**
	 * Stores the selection on the shared helper and then asks it to place a 100x40 popup. A second
	 * getPosition without a new selection returns null, so every call here sets the selection
	 * first.
	 */
	private static Point place(AppCompatActivity activity, Rect selection) {
		UxPopupPositionHelper.getInstance().setSelectedObjectArea(selection);
		return UxPopupPositionHelper.getInstance().getPosition(activity, new Rect(0, 0, 100, 40));
	}

	@Test
	public void thePopupGoesBelowAboveOrBesideTheSelection() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		Toolbar toolbar = new Toolbar(activity);
		root.addView(toolbar);
		activity.setContentView(root);
		activity.setSupportActionBar(toolbar);
		// Runs the pending layout so the action bar has a height before any position is worked
		// out.
		shadowOf(Looper.getMainLooper()).idle();
		// screen 320x470 px, action bar 56 px, 8 px from the selection
		assertEquals(56, activity.getSupportActionBar().getHeight());

		// Below the selection: x 110 is (320 - 100) / 2, and y 124 is the bottom 60 plus the 8 px
		// gap plus the 56 px bar.
		assertEquals(new Point(110, 124), place(activity, new Rect(0, 20, 320, 60)));
		// Above the selection: y 338 is the top 330, minus the 8 px gap, minus the popup's 40 px,
		// plus the 56 px bar.
		assertEquals(new Point(110, 338), place(activity, new Rect(0, 330, 320, 350)));
		Rect narrow = new Rect(20, 100, 60, 140);
		// Beside the selection: x 68 is the right edge 60 plus the 8 px gap.
		assertEquals(new Point(68, 155), place(activity, narrow));
		// The helper moves the caller's own rect down by the 56 px bar, from 100 to 156 at the
		// top.
		assertEquals(new Rect(20, 156, 60, 196), narrow);
		// beside a narrow selection near the bottom, the popup ends at the screen's bottom
		assertEquals(new Point(68, 430), place(activity, new Rect(20, 390, 60, 410)));
		// each selection serves one call
		assertNull(UxPopupPositionHelper.getInstance().getPosition(activity, new Rect(0, 0, 100, 40)));
	}
}
