/*
 * Base for a tutorial target. It holds the icon, background and animation flag read by
 * TargetInfoViewHolder, plus an optional TextInfo that carries the description and its connector
 * line. setupView builds and binds the marker view once, and the icon and background setters
 * rebind it at once. Every text setter creates the TextInfo on demand, stores the value and asks
 * it to refresh its views. Until then, the text getters return null or 0.
 */
package com.privenex.tutorial.target;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.privenex.office.reader.team.R;
import com.privenex.tutorial.holder.TargetInfoViewHolder;

public abstract class TargetInfo extends ObjInfo {

	// COMMON ASSETS
	public static int TARGET_BG_BLUE = R.drawable.tutorial_bg_circle_blue;
	public static int TARGET_BG_ORANGE = R.drawable.tutorial_bg_circle_orange;
	public static int TARGET_BG_GREEN = R.drawable.tutorial_bg_circle_green;
	public static int TARGET_BG_RED = R.drawable.tutorial_bg_circle_red;

	/**
	 * Aliases of the LineInfo constants, so a target's text line can be configured through this
	 * class alone.
	 */
	public static int TEXT_LINE_DIRECTION_HORIZONTAL = LineInfo.DIRECTION_HORIZONTAL;
	public static int TEXT_LINE_DIRECTION_VERTICAL = LineInfo.DIRECTION_VERTICAL;
	public static int TEXT_LINE_DIRECTION_DIAGONAL = LineInfo.DIRECTION_DIAGONAL;

	public static int TEXT_LINE_COLOR_BLUE = LineInfo.LINE_COLOR_BLUE;
	public static int TEXT_LINE_COLOR_ORANGE = LineInfo.LINE_COLOR_ORANGE;
	public static int TEXT_LINE_COLOR_GREEN = LineInfo.LINE_COLOR_GREEN;
	public static int TEXT_LINE_COLOR_RED = LineInfo.LINE_COLOR_RED;

	public static int TEXT_LINE_EDGE_NONE = LineInfo.LINE_EDGE_NONE;
	public static int TEXT_LINE_EDGE_OVAL = LineInfo.LINE_EDGE_OVAL;

	private int mIconId;
	private int mBackground;
	private boolean mAnimate;
	private TextInfo mTextInfo;

	private TargetInfoViewHolder mViewHolder;

	/**
	 * An icon or background of 0 means none, because the holder sets either one only when it is
	 * positive. Animation is on by default.
	 */
	public TargetInfo() {
		mIconId = 0;
		mBackground = 0;
		mAnimate = true;
	}

	public View setupView(Context context) {
		if (mViewHolder == null || mViewHolder.mView == null) {
			mViewHolder = new TargetInfoViewHolder(context);
			mViewHolder.bindHolder(this);
		}

		return mViewHolder.mView;
	}

	/**
	 * Both text view builders return null when no text property was ever set, and the caller must
	 * then skip adding a view.
	 */
	public View setupTextView(Context context) {
		if (mTextInfo == null)
			return null;

		return mTextInfo.setupView(context);
	}

	public View setupTextLineView(Context context) {
		if (mTextInfo == null)
			return null;

		return mTextInfo.setupLineView(context);
	}

	/**
	 * Rebinding also restarts the circle animation when it is enabled, since bindHolder clears and
	 * re-posts it.
	 */
	public void setIconId(int id) {
		mIconId = id;

		if (mViewHolder != null)
			mViewHolder.bindHolder(this);
	}

	public int getIconId() {
		return mIconId;
	}

	public void setBackground(int background) {
		mBackground = background;

		if (mViewHolder != null)
			mViewHolder.bindHolder(this);
	}

	public int getBackgroundResource() {
		return mBackground;
	}

	/**
	 * This setter does not rebind, so the new flag shows only after the next bindHolder, for
	 * example one triggered by setIconId.
	 */
	public void setAnimation(boolean enable) {
		mAnimate = enable;
	}

	public boolean getAnimation() {
		return mAnimate;
	}

	public boolean hasLine() {
		if (mTextInfo == null)
			return false;

		return mTextInfo.hasLine();
	}

	/**
	 * The TextInfo is created lazily with this target as its owner. updateView then refreshes
	 * whichever of its views already exist.
	 */
	public void setText(String text) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setText(text);
		mTextInfo.updateView();
	}

	public String getText() {
		if (mTextInfo == null)
			return null;

		return mTextInfo.getText();
	}

	public void setTextGravity(int gravity) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setTextGravity(gravity);
		mTextInfo.updateView();
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setTextPadding(left, top, right, bottom);
		mTextInfo.updateView();
	}

	public int getTextAlign(int align) {
		if (mTextInfo == null)
			return 0;

		return mTextInfo.getTextGravity();
	}

	public void setTextPosition(int x, int y) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setViewStartPosition(new Point(x, y));
		mTextInfo.updateView();
	}

	public Point getTextPosition() {
		if (mTextInfo == null)
			return null;

		return mTextInfo.getViewStartPosition();
	}

	public void setTextViewWidth(int width) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setViewWidth(width);
		mTextInfo.updateView();
	}

	public int getTextWidth() {
		if (mTextInfo == null)
			return 0;

		return mTextInfo.getViewWidth();
	}

	public void setTextViewHeight(int height) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setViewHeight(height);
		mTextInfo.updateView();
	}

	public int getTextHeight() {
		if (mTextInfo == null)
			return 0;

		return mTextInfo.getViewHeight();
	}

	/**
	 * The line settings live in the TextInfo, which also builds the line view through
	 * setupLineView.
	 */
	public void setTextLineWidth(int width) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setTextLineWidth(width);
		mTextInfo.updateView();
	}

	public void setTextLineColor(int color) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setTextLineColor(color);
		mTextInfo.updateView();
	}

	public void setTextLineDirection(int direction) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setTextLineDirection(direction);
		mTextInfo.updateView();
	}

	public void setTextLineEdgeType(int start, int end) {
		if (mTextInfo == null)
			mTextInfo = new TextInfo(this);

		mTextInfo.setLineEdgeType(start, end);
		mTextInfo.updateView();
	}

}
