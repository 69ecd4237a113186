/*
 * Wraps controls with a message overlay and a touch gate that both depend on isLocked: the premium
 * check must be on, and the context must not be an editor whose isPremiumUserOrLGplan returns
 * true. setPremiumServiceCheckActivate creates the overlay on first use, fills its text from the
 * current message type, and shows or hides it. Touches are tested against isLocked on each
 * gesture, while the overlay's visibility changes only when that setter runs, so setMessageType
 * affects the text only on the next call.
 */
package com.privenex.office.uxcontrol.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.reader.team.R;

/**
 * Holds controls of a premium feature. While the check is on and the user is not premium, a
 * message covers them and they take no touch.
 */
public class UiPremiumFrameLayout extends FrameLayout {
	public enum PremiumFrameLayoutMessageType {
		Pen(R.string.string_ribbon_unit_name_pen), Pen_Ink(R.string.string_ribbon_unit_name_ink),
		Pen_highlight(R.string.string_ribbon_unit_name_highlighter), Pen_Linear(R.string.string_ribbon_unit_name_ruler);

		private final int mFeatureResId;

		PremiumFrameLayoutMessageType(int featureResId) {
			mFeatureResId = featureResId;
		}

		/** "… is a premium feature." for this feature. */
		public String getMessage(Context context) {
			// The feature's name is filled into the shared message string.
			return context.getString(R.string.string_premium_feature_message, context.getString(mFeatureResId));
		}
	}

	private PremiumFrameLayoutMessageType mType = PremiumFrameLayoutMessageType.Pen;
	private TextView mMessage;
	private boolean mCheckActive;

	public UiPremiumFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMessageType(PremiumFrameLayoutMessageType type) {
		mType = type;
	}

	public void setPremiumServiceCheckActivate(boolean activate) {
		mCheckActive = activate;
		// The overlay is added after the existing children, so the frame draws it over them.
		if (mMessage == null) {
			mMessage = new TextView(getContext());
			mMessage.setGravity(Gravity.CENTER);
			mMessage.setBackgroundColor(0xE6FFFFFF);
			addView(mMessage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mMessage.setText(mType.getMessage(getContext()));
		mMessage.setVisibility(isLocked() ? VISIBLE : GONE);
	}

	private boolean isLocked() {
		// A context that is not a UxDocEditorBase counts as not premium, so with the check on it
		// is locked.
		return mCheckActive && !(getContext() instanceof UxDocEditorBase && ((UxDocEditorBase) getContext()).isPremiumUserOrLGplan());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, returning true takes every gesture away from the children; otherwise the
		// frame's normal interception decides.
		return isLocked() || super.onInterceptTouchEvent(ev);
	}
}
