/*
 * Lays out a Toolbar holding a navigation button, an always-shown action item and an overflow item
 * in a 480x800 content view. It checks that TargetFactory finds the same on-screen rectangles as
 * the views' own window positions. It then checks the marker, caption and line views that a
 * TargetInfo builds for a target.
 */
package com.privenex.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privenex.office.reader.team.R;
import com.privenex.tutorial.target.TargetFactory;
import com.privenex.tutorial.target.TargetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTargetTest {

	/**
	 * Window coordinates of the view, the frame in which the target rectangles are compared.
	 */
	private static Rect windowRect(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	@Test
	public void targetsFindToolbarAndActionBarViewsAndBuildTheOverlay() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Toolbar toolbar = new Toolbar(activity);
		// The navigation icon adds the home button, and the SHOW_AS_ACTION_NEVER item below goes
		// to overflow, which makes the overflow button appear.
		toolbar.setNavigationIcon(R.drawable.p7_pop_btn_spin_arrow_up);
		toolbar.setNavigationContentDescription(R.string.open);
		int searchId = View.generateViewId();
		toolbar.getMenu().add(0, searchId, 0, "Search").setIcon(R.drawable.p7_pop_btn_spin_arrow_down).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		toolbar.getMenu().add(0, View.generateViewId(), 1, "More").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		FrameLayout content = new FrameLayout(activity);
		content.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
		activity.setContentView(content);
		// Measured and laid out by hand so every view has a size and position before any rectangle
		// is taken.
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);

		View search = toolbar.findViewById(searchId);
		TargetInfo item = TargetFactory.createToolbarMenuItemTargetInfo(toolbar, searchId, R.drawable.tutorial_item_circle_blue);
		assertEquals(windowRect(search), item.getRect());
		TargetInfo overflow = TargetFactory.createToolbarMoreoverTargetInfo(toolbar, 0);
		// setSupportActionBar is never called, yet the activity-based lookup is expected to find
		// the same overflow button in this toolbar.
		TargetInfo barOverflow = TargetFactory.createActionBarMoreoverTargetInfo(activity, 0);
		assertEquals(overflow.getRect(), barOverflow.getRect());
		assertTrue(overflow.getRect().left > windowRect(search).left);
		TargetInfo home = TargetFactory.createActionBarHomeTargetInfo(activity);
		assertEquals(0, home.getRect().left);
		assertTrue(home.getRect().width() > 0);
		assertEquals(windowRect(search), TargetFactory.createActionBarMenuItemTargetInfo(activity, searchId, 0).getRect());
		// A null view gives no target at all.
		assertNull(TargetFactory.createViewTargetInfo(null));

		TargetInfo target = TargetFactory.createViewTargetInfo(content);
		target.setBackground(TargetInfo.TARGET_BG_RED);
		View marker = target.setupView(activity);
		ImageView icon = marker.findViewById(R.id.ivIcon);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		// The icon is 250 px wide and centred on the target point, so its left margin is point.x -
		// 125; a point at x = 240 gives a margin of 115.
		assertEquals(250, params.width);
		assertEquals(target.getPoint().x - 125, params.leftMargin);
		// With no text set, no caption view is built.
		assertNull(target.setupTextView(activity));

		target.setText("Tap here");
		target.setTextPosition(40, 300);
		target.setTextViewWidth(200);
		target.setTextLineDirection(TargetInfo.TEXT_LINE_DIRECTION_VERTICAL);
		TextView caption = target.setupTextView(activity).findViewById(R.id.description);
		assertEquals("Tap here", caption.getText().toString());
		// The caption's top margin is the y given to setTextPosition, here 300.
		assertEquals(300, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin);
		assertTrue(target.hasLine());
		assertTrue(target.setupTextLineView(activity).findViewById(R.id.lvLine) instanceof LineView);
	}
}
