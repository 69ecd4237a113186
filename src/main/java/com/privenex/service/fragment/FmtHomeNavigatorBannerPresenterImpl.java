package com.privenex.service.fragment;

/**
 * The banner shows its plain title: no promotion is offered here.
 */
public class FmtHomeNavigatorBannerPresenterImpl implements FmtHomeNavigatorBannerPresenter {
	private final FmtHomeNavigatorBannerView mView;

	public FmtHomeNavigatorBannerPresenterImpl(FmtHomeNavigatorBannerView view) {
		mView = view;
	}

	@Override
	public void updateUI() {
		mView.onSetStatusNormal();
	}
}
