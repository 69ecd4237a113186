/*
 * Adds a "new" badge image beside a preference row's title each time the row is bound, and carries
 * over whether the previous badge was visible. Callers toggle the badge with showNewFlag and
 * hideNewFlag. An optional listener is called at the end of each bind, once the badge is in place.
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

import com.privenex.office.reader.team.R;

public class PrefNoticeInfo extends Preference {

	/**
	 * Called at the end of every onBindView, after the badge has been added to the row.
	 */
	public interface OnBindViewListener {
		void onBind();
	}

	private static final String TAG_NEW_NOTICE = "prefNoticeNew";

	private ImageView mIvNewNotice;
	private OnBindViewListener mBindViewListener;

	public PrefNoticeInfo(Context context) {
		super(context);
	}

	public PrefNoticeInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefNoticeInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBindViewListener(OnBindViewListener bindViewListener) {
		mBindViewListener = bindViewListener;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		View tvTitle = view.findViewById(android.R.id.title);
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Visibility is read from the badge made by the last bind, so a flag shown before the row
		// was rebound stays shown; on the first bind there is no badge yet and the new one starts
		// hidden.
		boolean bShow = false;
		if (mIvNewNotice != null && mIvNewNotice.getVisibility() == View.VISIBLE)
			bShow = true;

		mIvNewNotice = (ImageView) inflate.inflate(R.layout.pref_img_notice_new, null);
		RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rv.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
		rv.addRule(RelativeLayout.CENTER_VERTICAL);
		mIvNewNotice.setLayoutParams(rv);
		mIvNewNotice.setTag(TAG_NEW_NOTICE);
		mIvNewNotice.setVisibility((bShow == true) ? View.VISIBLE : View.GONE);
		ViewGroup parent = (ViewGroup) tvTitle.getParent();
		// Rows can be recycled, so a badge left by an earlier bind is found by its tag and removed
		// before the new one is added, keeping one badge per row.
		View oldNotice = parent.findViewWithTag(TAG_NEW_NOTICE);
		if (oldNotice != null && oldNotice.getParent() instanceof ViewGroup)
			((ViewGroup) oldNotice.getParent()).removeView(oldNotice);
		parent.addView(mIvNewNotice);

		if (null != mBindViewListener)
			mBindViewListener.onBind();

	}

	public void hideNewFlag() {
		if (mIvNewNotice != null)
			mIvNewNotice.setVisibility(View.GONE);
	}

	/**
	 * Acts only on the badge from the latest bind; before the first bind the call has no effect,
	 * and the first bind creates the badge hidden.
	 */
	public void showNewFlag() {
		if (mIvNewNotice != null)
			mIvNewNotice.setVisibility(View.VISIBLE);
	}
}
