/*
 * Adds a progress spinner right of a preference row's title to show that a version check is
 * running, and showLoading and hideLoading toggle it. A new spinner is inflated on each bind, and
 * any earlier one is found by its tag and replaced.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;

public class PrefVersionCheck extends Preference{
	
	private static final String TAG_PB_UPDATE_CHECK = "pref_progress_versioncheck";
	
	private ProgressBar mPbUpdateCheck;
	
	public PrefVersionCheck(Context context) {
		super(context);
	}
	
	public PrefVersionCheck(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PrefVersionCheck(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		View tvTitle = view.findViewById(android.R.id.title);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Visibility is not set here, so after each bind the spinner starts in whatever state the
		// inflated layout declares, not the state set by earlier showLoading or hideLoading calls.
		mPbUpdateCheck = (ProgressBar)inflater.inflate(R.layout.pref_progress_versioncheck, null);
		RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rv.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
		rv.addRule(RelativeLayout.CENTER_VERTICAL);
		mPbUpdateCheck.setLayoutParams(rv);
		mPbUpdateCheck.setTag(TAG_PB_UPDATE_CHECK);
		
		ViewGroup parent = (ViewGroup)tvTitle.getParent();
		// A spinner left by an earlier bind of a recycled row is removed first so only one is
		// shown.
		View oldBar = parent.findViewWithTag(TAG_PB_UPDATE_CHECK);
		if(oldBar != null){
			parent.removeView(oldBar);
		}
		parent.addView(mPbUpdateCheck);
		
	}
	
	/**
	 * Acts only on the spinner from the latest bind; calls made before the first bind have no
	 * effect.
	 */
	public void showLoading(){
		if(mPbUpdateCheck != null){
			mPbUpdateCheck.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLoading(){
		if(mPbUpdateCheck != null){
			mPbUpdateCheck.setVisibility(View.GONE);
		}
	}
}
