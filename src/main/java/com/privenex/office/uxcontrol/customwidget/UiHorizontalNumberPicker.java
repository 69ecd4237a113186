package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A value between a minimum and a maximum, shown through a formatter between a minus and a plus
 * button that move it by the variation value. Values snap to steps counted from the criterion
 * point. The nested kinds of universal key and the formatter are shared by the number popovers.
 */
public class UiHorizontalNumberPicker extends LinearLayout {

	/** What the universal key beside the digits types: nothing, a point, or a minus sign. */
	public enum UniversialButtonType {
		None, Point, PlusMinusToggle, Minus, MinusPoint
	}

	public interface Formatter {
		String format(float value);
	}

	public interface OnValueChangeListener {
		void onValueChange(View view, float oldValue, float newValue);
	}

	private final Button mMinus;
	private final Button mPlus;
	private final TextView mText;
	private Formatter mFormatter;
	private OnValueChangeListener mListener;
	private float mCriterion;
	private float mMin;
	private float mMax;
	private float mStep;
	private float mVariation = 1;
	private float mValue;

	public UiHorizontalNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mMinus = addButton("-", -1);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mPlus = addButton("+", 1);
	}

	private Button addButton(String label, final int direction) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setOnClickListener(v -> changeValue(mValue + direction * mVariation));
		addView(button);
		return button;
	}

	public void setCriterionPointValue(int value) {
		mCriterion = value;
	}

	public void setMinValue(int value) {
		mMin = value;
	}

	public void setMaxValue(int value) {
		mMax = value;
	}

	public void setStep(int step) {
		mStep = step;
	}

	public void setVariationValue(int value) {
		mVariation = value;
	}

	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
		UpdateValues();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/** Sets the value, kept in bounds, without telling the listener. */
	public void setValue(int value) {
		mValue = fit(value);
		UpdateValues();
	}

	/** Shows the value and enables the buttons that can still move it. */
	public void UpdateValues() {
		mValue = fit(mValue);
		mText.setText(mFormatter != null ? mFormatter.format(mValue) : String.valueOf(mValue));
		mMinus.setEnabled(mValue > mMin);
		mPlus.setEnabled(mValue < mMax);
	}

	private void changeValue(float value) {
		float old = mValue;
		mValue = fit(value);
		UpdateValues();
		if (mValue != old && mListener != null)
			mListener.onValueChange(this, old, mValue);
	}

	private float fit(float value) {
		if (mStep > 0)
			value = mCriterion + Math.round((value - mCriterion) / mStep) * mStep;
		return Math.max(mMin, Math.min(mMax, value));
	}
}
