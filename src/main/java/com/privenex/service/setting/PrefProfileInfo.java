/*
 * Shows an account thumbnail with a progress spinner in a preference row, and forwards clicks on
 * the thumbnail area to a registered listener. On bind it reuses the profile views if the row
 * layout already contains them; otherwise it inflates them and appends them to the row. It then
 * reapplies the last photo passed to setAccountPhoto. The photo is kept in a field so it survives
 * rebinds, and a null photo means the default thumbnail image.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;

public class PrefProfileInfo extends Preference implements View.OnClickListener {
	private static final String TAG = "PrefProfileInfo";

	/**
	 * Receives the clicked thumbnail container view.
	 */
	public interface PrefProFileInfoListener {
		void onClick(View v);
	}
	
	private PrefProFileInfoListener mListener;
	private ImageView mIvThumb;
	private View mTvUserLevel;
	private RelativeLayout mRlThumb;
	private ProgressBar mPbThumb;
	private Drawable mThumbnail;

	public PrefProfileInfo(Context context) {
		super(context);
	}

	public PrefProfileInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPrefProFileInfoListener(PrefProFileInfoListener listener)
	{
		this.mListener = listener;

	}

	public PrefProfileInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If the row already holds the flThumb container, the row itself serves as the profile
		// view; otherwise the profile layout is inflated and appended to the row below.
		View mLlProfile = view.findViewById(R.id.flThumb) != null ? view : inflater.inflate(R.layout.pref_accountinfo_profile, null);

		mTvUserLevel = view.findViewById(android.R.id.title);
		mRlThumb = (RelativeLayout)mLlProfile.findViewById(R.id.flThumb);
		mIvThumb = (ImageView) mLlProfile.findViewById(R.id.ivThumb);
		mPbThumb = (ProgressBar)mLlProfile.findViewById( R.id.pbThumbProgress);

		mRlThumb.setOnClickListener(this);
		
		// The profile view is added only when this row does not already contain it.
		if(mLlProfile != view){
			((ViewGroup) view).addView(mLlProfile);
		}
		
		// The stored drawable is reapplied so that a photo set before binding, or before the row
		// was recycled, appears; null falls back to the default thumbnail.
		if(mThumbnail != null){
			setAccountPhoto(mThumbnail);
		}
		else{
			setAccountPhoto(null);
		}

		// The spinner is hidden after every bind, whatever setThumbProgressVisibility set before.
		mPbThumb.setVisibility(View.GONE);
	}
	
	/**
	 * The drawable is stored even when no view is bound yet, so the next bind shows it; a photo
	 * update also hides the spinner.
	 */
	public void setAccountPhoto(Drawable drawable) {
		mThumbnail = drawable;
		
		if(mIvThumb != null){
			if(drawable == null){
				mIvThumb.setImageResource(R.drawable.thumbnail_photo);
			}
			else{
				mIvThumb.setImageDrawable(drawable);
			}
		}
		
		if(mPbThumb != null){
			mPbThumb.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Requires onBindView to have run first, since mPbThumb is only assigned there.
	 */
	public void setThumbProgressVisibility(int visibility){
		mPbThumb.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the thumbnail container are dropped when no listener is set.
		if (mListener != null)
			mListener.onClick( v );
	}
}
