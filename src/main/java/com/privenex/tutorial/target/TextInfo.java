package com.privenex.tutorial.target;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.tutorial.holder.TextInfoViewHolder;

/**
 * Caption of a TargetInfo, placed at an absolute position. Any line setter gives it a LineInfo
 * joining the target to the caption.
 */
public class TextInfo extends ObjInfo {

	private final TargetInfo mTarget;
	private String mText;
	private int mGravity = Gravity.CENTER;
	private Rect mPadding;
	private Point mStartPosition = new Point(0, 0);
	private int mWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int mHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private LineInfo mLineInfo;

	private TextInfoViewHolder mViewHolder;

	public TextInfo(TargetInfo target) {
		mTarget = target;
	}

	public View setupView(Context context) {
		if (mViewHolder == null) {
			mViewHolder = new TextInfoViewHolder(context);
			mViewHolder.bindHolder(this);
		}
		return mViewHolder.mView;
	}

	public View setupLineView(Context context) {
		if (mLineInfo == null)
			return null;
		return mLineInfo.setupView(context);
	}

	public void updateView() {
		if (mViewHolder != null)
			mViewHolder.bindHolder(this);
		if (mLineInfo != null)
			mLineInfo.updateView();
	}

	public boolean hasLine() {
		return mLineInfo != null;
	}

	private LineInfo getLine() {
		if (mLineInfo == null)
			mLineInfo = new LineInfo(mTarget, this);
		return mLineInfo;
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}

	public void setTextGravity(int gravity) {
		mGravity = gravity;
	}

	public int getTextGravity() {
		return mGravity;
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		mPadding = new Rect(left, top, right, bottom);
	}

	public Rect getTextPadding() {
		return mPadding;
	}

	public void setViewStartPosition(Point point) {
		mStartPosition = point;
	}

	public Point getViewStartPosition() {
		return mStartPosition;
	}

	public void setViewWidth(int width) {
		mWidth = width;
	}

	public int getViewWidth() {
		return mWidth;
	}

	public void setViewHeight(int height) {
		mHeight = height;
	}

	public int getViewHeight() {
		return mHeight;
	}

	public void setTextLineWidth(int width) {
		getLine().setLineWidth(width);
	}

	public void setTextLineColor(int color) {
		getLine().setLineColor(color);
	}

	public void setTextLineDirection(int direction) {
		getLine().setLineDirection(direction);
	}

	public void setLineEdgeType(int start, int end) {
		getLine().setLineEdgeType(start, end);
	}

	/**
	 * A wrapped side takes the caption view's laid-out size.
	 */
	@Override
	public Rect getRect() {
		int width = mWidth >= 0 || mViewHolder == null ? mWidth : mViewHolder.mTvDescription.getWidth();
		int height = mHeight >= 0 || mViewHolder == null ? mHeight : mViewHolder.mTvDescription.getHeight();
		return new Rect(mStartPosition.x, mStartPosition.y, mStartPosition.x + Math.max(width, 0), mStartPosition.y + Math.max(height, 0));
	}

	@Override
	public Point getPoint() {
		Rect rect = getRect();
		return new Point(rect.centerX(), rect.centerY());
	}
}
