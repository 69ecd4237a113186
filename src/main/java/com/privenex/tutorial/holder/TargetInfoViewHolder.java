/*
 * Renders a TargetInfo as a marker made of an icon view and three overlapping circle views, all
 * sized to one box centered on the target's point. bindHolder derives the box from the target
 * rectangle and picks a circle drawable from the target's background. It places the icon and the
 * circles with identical margins. It then either staggers a scale-and-fade animation across the
 * circles or hides them.
 */
package com.privenex.tutorial.holder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;
import com.privenex.tutorial.target.TargetInfo;
import com.privenex.tutorial.tool.AnimationHelper;

public class TargetInfoViewHolder {

	/**
	 * Upper bound for the marker box. Any target wider or taller than this gets a fixed MAX_SIZE
	 * square.
	 */
	private static int MAX_SIZE = 250;

	public View mView;
	public ImageView mIvIcon;
	public View mCircle1;
	public View mCircle2;
	public View mCircle3;

	public TargetInfoViewHolder(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.tutorial_target_item, null);
		mIvIcon = (ImageView) mView.findViewById(R.id.ivIcon);
		mCircle1 = mView.findViewById(R.id.circle1);
		mCircle2 = mView.findViewById(R.id.circle2);
		mCircle3 = mView.findViewById(R.id.circle3);
	}

	@SuppressWarnings("deprecation")
	public void bindHolder(TargetInfo info) {
		Rect area = info.getRect();
		Point point = info.getPoint();
		int circleWidth  = area.width();
		int circleHeight = area.height();

		// If either side exceeds MAX_SIZE, the box is 250x250. Otherwise the shorter side is
		// raised to match the longer one, so a 40x20 area becomes 40x40.
		if (area.width() > MAX_SIZE || area.height() > MAX_SIZE) {
			circleWidth = MAX_SIZE;
			circleHeight = MAX_SIZE;
		} else if (area.width() > area.height()) {
			circleHeight = area.width();
		} else if (area.width() < area.height()) {
			circleWidth = area.height();
		}

		int backgroundId = info.getBackgroundResource();
		int background;

		// Any background other than orange, green or red, including the default 0, falls back to
		// the blue circle.
		if (backgroundId == TargetInfo.TARGET_BG_ORANGE)
			background = R.drawable.tutorial_item_circle_orange;
		else if (backgroundId == TargetInfo.TARGET_BG_GREEN)
			background = R.drawable.tutorial_item_circle_green;
		else if (backgroundId == TargetInfo.TARGET_BG_RED)
			background = R.drawable.tutorial_item_circle_red;
		else
			background = R.drawable.tutorial_item_circle_blue;
		mCircle1.setBackgroundResource(background);
		mCircle2.setBackgroundResource(background);
		mCircle3.setBackgroundResource(background);

		// The margins put the box's top-left corner where its center lands on the target point.
		// For example, point (200,100) with a 40x40 box gives margins (180,80).
		int x = point.x - (circleWidth / 2);
		int y = point.y - (circleHeight / 2);

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.setMargins(x, y, 0, 0);
		iconParams.width = circleWidth;
		iconParams.height = circleHeight;
		mIvIcon.setLayoutParams(iconParams);

		// One LayoutParams instance is shared by all three circles, so they always overlap
		// exactly.
		RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		circleParams.setMargins(x, y, 0, 0);
		circleParams.width = circleWidth;
		circleParams.height = circleHeight;
		mCircle1.setLayoutParams(circleParams);
		mCircle2.setLayoutParams(circleParams);
		mCircle3.setLayoutParams(circleParams);

		mIvIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		if (info.getIconId() > 0)
			mIvIcon.setImageResource(info.getIconId());
		if (info.getBackgroundResource() > 0)
			mIvIcon.setBackgroundResource(info.getBackgroundResource());

		// The circles pulse in turn: the first at once, the second after 800 ms and the third
		// after 1600 ms, each one hidden until its turn. clearAnimation drops any animation left
		// over from an earlier bind.
		if(info.getAnimation()) {
			mCircle1.clearAnimation();
			AnimationHelper.animateScaleUpWithFadeOut(mCircle1);

			mCircle2.setVisibility(View.INVISIBLE);
			mCircle2.clearAnimation();
			mCircle2.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCircle2 != null) {
						mCircle2.setVisibility(View.VISIBLE);
						AnimationHelper.animateScaleUpWithFadeOut(mCircle2);
					}
				}
			}, 800L);

			mCircle3.setVisibility(View.INVISIBLE);
			mCircle3.clearAnimation();
			mCircle3.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCircle3 != null) {
						mCircle3.setVisibility(View.VISIBLE);
						AnimationHelper.animateScaleUpWithFadeOut(mCircle3);
					}
				}
			}, 1600L);

		} else {
			// Without animation, the circles are removed from layout and only the icon shows.
			mCircle1.setVisibility(View.GONE);
			mCircle2.setVisibility(View.GONE);
			mCircle3.setVisibility(View.GONE);
		}
	}

}
