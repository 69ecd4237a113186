/*
 * Checks the two animation helpers, which queue animation requests during one main-looper pass and
 * then start them together. AnimationDelegate applies its animations with fill-after and clears
 * its queue once they start. AnimationDelegateEx also reports to a listener per request and once
 * for the whole batch. It ignores a second request for a view that is already queued, and it can
 * drop a batch through cancel.
 */
package com.privenex.office.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationDelegateTest {

	/**
	 * Puts count 100x100 views under one LinearLayout that serves as the content view of a freshly
	 * set-up activity, so the views sit in a live window.
	 */
	private static View[] views(int count) {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		View[] views = new View[count];
		for (int i = 0; i < count; i++) {
			views[i] = new View(activity);
			root.addView(views[i], 100, 100);
		}
		activity.setContentView(root);
		return views;
	}

	/**
	 * Counts single animation ends and whole-batch ends. onAllAnimationBegin returns null.
	 */
	private static class Recorder implements AnimationDelegateEx.AnimationDelegateListener {
		int ends, allEnds;
		public void onAnimationEnd(Animation animation) { ends++; }
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAllAnimationEnd() { allEnds++; }
		public View onAllAnimationBegin() { return null; }
	}

	@Test
	public void requestsOfOnePassStartTogetherAndKeepTheirEndState() {
		View[] v = views(2);
		AnimationDelegate.animationUpHide(v[0], AnimationDelegate.ANIMATE_DURATION.SHORT, null);
		AnimationDelegate.animationDownShow(v[1], AnimationDelegate.ANIMATE_DURATION.LONG, null);
		// Both requests are only queued until the main looper runs.
		assertEquals(2, AnimationDelegate.getAnimationSaveCount());

		// Running the looper starts the queued animations and empties the queue.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AnimationDelegate.getAnimationSaveCount());
		// SHORT maps to the platform's config_shortAnimTime.
		int shortTime = v[0].getResources().getInteger(android.R.integer.config_shortAnimTime);
		assertEquals(shortTime, v[0].getAnimation().getDuration());
		assertTrue(v[0].getAnimation().getFillAfter() && v[1].getAnimation().getFillAfter());
	}

	@Test
	public void theBatchEndsOnceEveryAnimationHasEnded() {
		View[] v = views(2);
		Recorder first = new Recorder(), second = new Recorder(), duplicate = new Recorder();
		AnimationDelegateEx.animationUpShow(v[0], AnimationDelegateEx.ANIMATE_DURATION.SHORT, first);
		AnimationDelegateEx.animationDownHide(v[1], AnimationDelegateEx.ANIMATE_DURATION.LONG, second);
		// v[0] is already queued, so this third request adds nothing and the count stays 2.
		AnimationDelegateEx.animationUpHide(v[0], AnimationDelegateEx.ANIMATE_DURATION.LONG, duplicate);
		assertEquals(2, AnimationDelegateEx.getAnimationSaveCount());
		assertTrue(AnimationDelegateEx.isAnimationRunning());

		// Two seconds covers the LONG animation, so the whole batch ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, first.ends);
		assertEquals(1, first.allEnds);
		assertEquals(1, second.allEnds);
		// The ignored request's listener is never called.
		assertEquals(0, duplicate.ends + duplicate.allEnds);
		assertFalse(AnimationDelegateEx.isAnimationRunning());

		// a cancelled batch is dropped before its end
		AnimationDelegateEx.animationUpHide(v[0], AnimationDelegateEx.ANIMATE_DURATION.LONG, duplicate);
		// Cancel drops the pending request before it can start, so nothing is left running.
		AnimationDelegateEx.animationCancel();
		assertFalse(AnimationDelegateEx.isAnimationRunning());
	}
}
