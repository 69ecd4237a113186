/*
 * Places a premium badge image in a preference row on every bind, next to the title on tablets and
 * against the row's right edge otherwise. The badge is created hidden on each bind. In the shown
 * code it is never made visible, and hidePremiumFlag hides it again.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class PrefPasscodeLock extends Preference {

	private static final String TAG_PREMIUM_BADGE = "pref_passcode_premium_badge";

	private ImageView mIvPremium;
	
	public PrefPasscodeLock(Context context) {
		super(context);
	}

	public PrefPasscodeLock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefPasscodeLock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		View tvTitle = view.findViewById(android.R.id.title);
		
		// Premium icon
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(	Context.LAYOUT_INFLATER_SERVICE);

		mIvPremium = (ImageView) inflate.inflate(R.layout.pref_img_passcode_premium_badge, null);
		mIvPremium.setImageResource(R.drawable.cmd_setting_ico_upgrade_badge);
		RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
		
		// The tablet check picks the placement: directly right of the title text on tablets,
		// pinned to the parent's right edge on phones; both center vertically.
		if( DeviceUtil.isTablet(CommonContext.getApplicationContext()) ) {
			rv.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
			rv.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			rv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rv.addRule(RelativeLayout.CENTER_VERTICAL);
		}
	
		mIvPremium.setLayoutParams(rv);
		// The badge starts GONE on every bind, so visibility from an earlier bind is not carried
		// over.
		mIvPremium.setVisibility(View.GONE);
		mIvPremium.setTag(TAG_PREMIUM_BADGE);
		ViewGroup parent = (ViewGroup) tvTitle.getParent();
		// A badge with the same tag from an earlier bind of a recycled row is removed first, so
		// badges never stack.
		View oldBadge = parent.findViewWithTag(TAG_PREMIUM_BADGE);
		if(oldBadge != null){
			parent.removeView(oldBadge);
		}
		parent.addView(mIvPremium);

	}

	/**
	 * Has no effect before the first bind, because mIvPremium is only assigned in onBindView.
	 */
	public void hidePremiumFlag() {
		if (mIvPremium != null)
			mIvPremium.setVisibility(View.GONE);
	}
}
