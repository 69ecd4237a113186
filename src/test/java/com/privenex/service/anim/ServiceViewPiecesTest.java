/*
 * Drives four service-level view pieces directly under Robolectric: the resize/move animation, the
 * tooltip's coordinator behaviour, the media layout's measured height and the SD card broadcast
 * listener. Each test builds its views on one shared activity and calls the component's methods by
 * hand. Where the component posts work to the main looper, the test idles the looper before
 * checking the result.
 */
package com.privenex.service.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.privenex.common.UxSdCardListener;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.reader.team.R;
import com.privenex.service.advertisement.MediaViewLayout;
import com.privenex.service.behavior.ToolTipBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceViewPiecesTest {

	/**
	 * Built once per test instance and used as the context and window for every view and broadcast
	 * below.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void resizeMoveAnimationBlendsTheMarginsAndTintsTheSurfaceMeanwhile() {
		RelativeLayout parent = new RelativeLayout(activity);
		View view = new View(activity);
		parent.addView(view, new RelativeLayout.LayoutParams(100, 100));
		UxSurfaceView surface = new UxSurfaceView(activity, null);
		// The animation is stepped by hand. Start time 0, a 1000 ms duration and a linear
		// interpolator put a call at 250 ms at exactly a quarter of the way.
		ResizeMoveAnimation animation = new ResizeMoveAnimation(view, surface, 0, 100, 0, 50);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setStartTime(0);
		// One transformation step updates the view's layout params. The expected 25 and 12 are a
		// quarter of 100 and of 50, with 12.5 cut to 12.
		animation.getTransformation(250, new Transformation());

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(25, params.topMargin);
		assertEquals(12, params.bottomMargin);
		// While the animation runs, the surface carries the document background colour.
		assertEquals(activity.getColor(R.color.doc_bg_color), ((ColorDrawable) surface.getBackground()).getColor());
		// The background is cleared only once the looper runs the posted work, so before this idle
		// it is still the document colour.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(surface.getBackground());
	}

	@Test
	public void toolTipRisesAboveASnackbarAndMediaLayoutKeepsSixteenToNine() {
		CoordinatorLayout parent = new CoordinatorLayout(activity);
		RelativeLayout toolTip = new RelativeLayout(activity);
		View snackbar = new Snackbar.SnackbarLayout(activity);
		// The snackbar is laid out with a height of 120 so the behaviour has a size to offset by.
		snackbar.layout(0, 0, 300, 120);
		ToolTipBehavior behavior = new ToolTipBehavior(activity, null);
		assertTrue(behavior.layoutDependsOn(parent, toolTip, snackbar));
		assertFalse(behavior.layoutDependsOn(parent, toolTip, new View(activity)));
		behavior.onDependentViewChanged(parent, toolTip, snackbar);
		// Both expected offsets equal the snackbar's translationY minus its height: 0 − 120 =
		// −120, then 120 − 120 = 0 once the snackbar has slid down.
		assertEquals(-120f, toolTip.getTranslationY(), 0f);
		snackbar.setTranslationY(120);
		behavior.onDependentViewChanged(parent, toolTip, snackbar);
		assertEquals(0f, toolTip.getTranslationY(), 0f);

		MediaViewLayout media = new MediaViewLayout(activity);
		// The width is fixed at 1080 and the height is left unspecified, so the height comes only
		// from the layout's own rule.
		media.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(605, media.getMeasuredHeight());
	}

	@Test
	public void sdCardListenerReportsRemovalAndMountUntilUnregistered() {
		List<Boolean> removed = new ArrayList<>();
		// Every removal callback appends its flag to this list, so the list records each
		// notification in order.
		UxSdCardListener listener = new UxSdCardListener(activity, removed::add);
		listener.registerListener();
		Uri card = Uri.parse("file:///storage/sdcard1");
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(listener.canUse());
		// The scanner-started broadcast adds nothing to the list; only the unmount and mount
		// entries appear in the final check.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, card));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listener.canUse());

		listener.unRegisterListener();
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, card));
		shadowOf(Looper.getMainLooper()).idle();
		// The unmount sent after unRegisterListener is not delivered. So the list holds just true
		// (removed) and false (mounted), and canUse keeps its last value.
		assertEquals(Arrays.asList(true, false), removed);
		assertTrue(listener.canUse());
	}
}
