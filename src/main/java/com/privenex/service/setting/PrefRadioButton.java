/*
 * Shows a preference row with a radio button on the right whose checked state mirrors a persisted
 * boolean. Each bind rebuilds the button from the stored value. setChecked updates both the
 * visible button and storage, while isChecked reads only the button.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.privenex.util.DeviceUtil;

public class PrefRadioButton extends Preference  {

	private RadioButton mRadioButton;

	public PrefRadioButton(Context context) {
		super(context);
	}

	public PrefRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		View tvTitle = view.findViewById(android.R.id.title);
		
		View tvSummuary = view.findViewById(android.R.id.summary);
		// A right padding of 40dp keeps summary text from running under the right-aligned radio
		// button.
		tvSummuary.setPadding(0, 0, (int)DeviceUtil.convertDpToPixel(40), 0);

		// Radio button
		mRadioButton = new RadioButton(getContext());
		RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rv.addRule(RelativeLayout.CENTER_VERTICAL);
		// With the button neither clickable nor focusable, taps reach the preference row instead
		// of toggling the button on their own.
		mRadioButton.setClickable(false);
		mRadioButton.setFocusable(false);
		mRadioButton.setLayoutParams(rv);
		// The checked state comes from the persisted value, and defaults to false when nothing is
		// stored.
		boolean checked = this.getPersistedBoolean(false);
		mRadioButton.setChecked( checked );

		ViewGroup parent = (ViewGroup) tvTitle.getParent();
		// The class object serves as the tag; a button left by an earlier bind of a recycled row
		// is removed so only one remains.
		View oldRadioButton = parent.findViewWithTag(PrefRadioButton.class);
		if(oldRadioButton != null)
			parent.removeView(oldRadioButton);
		mRadioButton.setTag(PrefRadioButton.class);
		parent.addView(mRadioButton);
	}
	
	public void setChecked( boolean checked )
	{
		if(mRadioButton != null)
			mRadioButton.setChecked( checked );

		// The value is persisted even when no button is bound, so the next bind shows it.
		this.persistBoolean( checked );
	}
	
	/**
	 * Returns false before the first bind even if the stored value is true, because it reads the
	 * button rather than storage.
	 */
	public boolean isChecked()
	{
		boolean checked = false;
		if(mRadioButton != null)
			checked = mRadioButton.isChecked();
		
		return checked;
	}
	
}
