/*
 * Starts an endless ripple on a view: a scale and a fade get the same duration and repeat count,
 * then run together in one set that the view starts.
 */
package com.privenex.tutorial.tool;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

	private static final long RIPPLE_DURATION = 2400L;

	/**
	 * Endless ripple: the view grows to twice its size about its centre while fading out.
	 */
	public static void animateScaleUpWithFadeOut(View view) {
		ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		// Passing true makes both animations use the set's interpolator, so they stay in step.
		AnimationSet set = new AnimationSet(true);
		for (Animation animation : new Animation[] { scale, fade }) {
			animation.setDuration(RIPPLE_DURATION);
			animation.setRepeatCount(Animation.INFINITE);
			set.addAnimation(animation);
		}
		view.startAnimation(set);
	}
}
