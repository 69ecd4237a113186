package com.privenex.office.screenfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.reader.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiScreenPanelsTest {

	private static void drag(View bar, float... xs) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, xs[i], 10, 0));
		}
	}

	@Test
	public void theSliderSetsTheWindowBrightnessAndTellsItsListener() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		UiScreenBrightSeekBar bar = new UiScreenBrightSeekBar(activity);
		List<String> heard = new ArrayList<>();
		bar.setListener(new FilterValueListener() {
			public void onValueChanged(int value) { heard.add("value " + value); }
			public void onStopSeeking(int value) { heard.add("stop " + value); }
		});
		UiScreenBrightContainer container = new UiScreenBrightContainer(activity);
		container.addSeekBar(bar, activity);
		activity.setContentView(container);
		shadowOf(Looper.getMainLooper()).idle();

		// starts at the system brightness, 128 of 255, and leaves the window alone
		assertEquals(50, bar.getProgress());
		assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(View.VISIBLE, container.findViewById(R.id.title).getVisibility());

		int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
		drag(bar, left + width / 2f, left + width * 0.3f);
		assertEquals(30, bar.getProgress());
		assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals("stop 30", heard.get(heard.size() - 1));
		assertTrue(heard.contains("value 30"));
		// past either end the bar stops at its bounds
		drag(bar, left, left + width + 50);
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		drag(bar, left, left - 50);
		assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void oneFilterButtonStaysSelectedAndItsIdIsReported() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		UiScreenFilterContainer container = new UiScreenFilterContainer(activity);
		List<Integer> picked = new ArrayList<>();
		container.setListener(picked::add);
		assertTrue(container.findViewById(R.id.filter_none).isSelected());

		container.findViewById(R.id.filter_paper1).performClick();
		container.findViewById(R.id.filter_beige).performClick();
		assertEquals(List.of(R.id.filter_paper1, R.id.filter_beige), picked);
		assertFalse(container.findViewById(R.id.filter_none).isSelected());
		assertFalse(container.findViewById(R.id.filter_paper1).isSelected());

		// rebuilt contents keep the last choice
		container.removeAllViews();
		container.buildContents(activity);
		assertTrue(container.findViewById(R.id.filter_beige).isSelected());
		assertFalse(container.findViewById(R.id.filter_none).isSelected());
	}
}
