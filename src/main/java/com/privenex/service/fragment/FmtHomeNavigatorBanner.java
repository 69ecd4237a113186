/*
 * A drawer banner fragment whose title and badge are driven by a FmtHomeNavigatorBannerPresenter.
 * updateUI delegates to the presenter, which calls back one of the onInitStatus or onSetStatus
 * methods. Those callbacks record mTitle and mIsShowBadge for the host to read through getTitle
 * and isShowBadge, and onInitStatus restores both from the activity's saved state. Tapping the
 * banner shows a network-error toast when no network is available.
 */
package com.privenex.service.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class FmtHomeNavigatorBanner extends FmtPOCloudBase implements FmtHomeNavigatorBannerPresenter.FmtHomeNavigatorBannerView {
    private static final String TAG = FmtHomeNavigatorBanner.class.getSimpleName();

    private RelativeLayout mLlIntroduceLevelBanner;
    private ImageView mIvIntroduceLevel;
    private TextView mTvIntroduceLevel;

    private FmtHomeNavigatorBannerPresenter mPresenter;

    private String mTitle;
    private boolean mIsShowBadge = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter exists before the views, but its callbacks write to them, so updateUI
        // should only run after onCreateView.
        mPresenter = new FmtHomeNavigatorBannerPresenterImpl(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUIController = onFragmentBinded( TAG, this );

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fmt_home_navigator_banner, null );

        mLlIntroduceLevelBanner = view.findViewById(R.id.llIntroduceLevelBanner);
        mIvIntroduceLevel = view.findViewById(R.id.ivIntroduceLevel);
        mTvIntroduceLevel = view.findViewById(R.id.tvIntroduceLevel);

        mLlIntroduceLevelBanner.setOnClickListener(v -> {
            onClickBanner(v);
        });

        return view;
    }

    public void onClickBanner(View view) {
        final Context context = getContext();
        final Resources res = getResources();

        // When the network is off, the user gets a short error toast and the method returns
        // immediately.
        if (!DeviceUtil.isNetworkEnable(context)) {
            Toast.makeText(context, res.getString(R.string.err_network_connect), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void updateUI() {
        mPresenter.updateUI();
    }

    public void show() {
        mLlIntroduceLevelBanner.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mLlIntroduceLevelBanner.setVisibility(View.GONE);
    }

    @Override
    public void onInitStatus() {
        // Restores from the activity's saved bundle, defaulting to the banner_pro title and no
        // badge; the bundle must be non-null when the presenter calls this.
        mTitle = mActivitySavedInstanceState.getString( "KEY_RECREATE_NAVI_TITLE", getString(R.string.banner_pro));
        mIsShowBadge = mActivitySavedInstanceState.getBoolean( "KEY_RECREATE_NAVI_BADGE", false);
        mTvIntroduceLevel.setText(mTitle);
    }

    @Override
    public void onSetStatusGetPromotion() {
        mTitle = mActivity.getString(R.string.banner_pro_50_b);
        mIsShowBadge = true;
        mTvIntroduceLevel.setText(mTitle);
        // The badge icon's visibility follows mIsShowBadge, which is true here, so the icon is
        // shown.
        mIvIntroduceLevel.setVisibility(mIsShowBadge ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSetStatusNormal() {
        mTitle = mActivity.getString(R.string.banner_pro);
        mIsShowBadge = false;
        mTvIntroduceLevel.setText(mTitle);
        // mIsShowBadge is false here, so the badge icon is removed from layout.
        mIvIntroduceLevel.setVisibility(mIsShowBadge ? View.VISIBLE : View.GONE);
    }

    public boolean isShowBadge() {
        return mIsShowBadge;
    }

    public String getTitle() { return mTitle; }
}
