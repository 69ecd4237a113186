package com.privenex.service.fragment;

/**
 * Chooses the state of the drawer's banner.
 */
public interface FmtHomeNavigatorBannerPresenter {

	interface FmtHomeNavigatorBannerView {
		void onInitStatus();

		void onSetStatusGetPromotion();

		void onSetStatusNormal();
	}

	void updateUI();
}
