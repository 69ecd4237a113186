/*
 * Shows a third-party ad banner inside a parent view group of a document editor or viewer
 * activity, with PoEditorAd doing the loading and refresh scheduling. build registers this object
 * as the UI listener, so load results come back through onSuccessLoadAd and onFailLoadAd. A
 * successful load wraps the ad in a close-button layout, swaps it into the parent and asks the
 * host activity to show it. Lifecycle, orientation, full-screen and edit-mode callbacks toggle
 * visibility and cancel or request refreshes. Closing sets misDestroyed, which stops further
 * requests, and then either swaps in an ad-free offer layout or slides the banner away; observers
 * are notified whenever the banner is replaced, held back or closed.
 */
package com.privenex.office.banner.external;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.banner.BannerInterface;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditBaseActivity;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.AppCompatUtils;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.Observable;

public class ExternalBanner extends Observable implements BannerInterface, EditorAdvertisementListener.OnEditorAdvResultListener {

	/**
	 * Host activity; firstShowAfterCreated casts it to UxWordEditBaseActivity or
	 * UxOfficeBaseActivity, so it must be one of those.
	 */
	private Context mContext;
	/**
	 * Container that every banner layout (ad wrapper or ad-free offer) is added to and removed
	 * from.
	 */
	private ViewGroup mParent;
	/**
	 * Wrapped banner currently attached to mParent. It is null before the first load, after the
	 * dismiss animation ends, and after an ad-free user resumes a closed banner; most callbacks do
	 * nothing while it is null.
	 */
	private View mAdView;

	/**
	 * Set by the first successful load so the persisted show count goes up once per built banner;
	 * cleared on close. onAdRefresh also reads it to allow requests before any banner exists.
	 */
	private boolean misBuilded;
	/**
	 * Set only by dismissAdView and never cleared here, so after a close refreshAdv and
	 * onSuccessLoadAd stop doing anything.
	 */
	private boolean misDestroyed;
	private boolean misFullMode;

	/**
	 * Set when normal mode resumes on a phone in landscape; onChangeOrientation consumes it on the
	 * next switch to portrait to shift the banner once.
	 */
	private boolean mNeedTranslationY;
	/**
	 * Actionbar height measured in landscape; 0 means it has not been measured yet, so only the
	 * first landscape measurement is kept.
	 */
	private int mActionbarHeight;

	private final int ONE_DAY = 86400;
	private final int THREE_MIN = 180;
	private final int MAX_AD_FREE_VIEW_COUNT = 5;

	/**
	 * Loaded ad held back while the soft keyboard was up; show() takes it and replays it through
	 * onSuccessLoadAd.
	 */
	private View mTempAdViewForText;
	/**
	 * Close button of the current layout; the touch listener dims it even when the touch lands on
	 * the spacer.
	 */
	ImageButton mCloseButton;

	/**
	 * Must run before the other callbacks because it sets mContext, which onChangeOrientation
	 * reads without a null check. The listener is set before initBannerAdv so that load results
	 * reach this instance.
	 */
	@Override
	public void build(Context context, ViewGroup parent) {
		CMLog.v("BANNER_ADV", "ExternalBanner - build()");
		mContext = context;
		mParent = parent;

		EditorAdvertisementListener.getInstance().setUIListener(this);
		PoEditorAd.initBannerAdv(mContext, EditorAdvertisementListener.getInstance());

		// Actionbar Size Init
		if( mActionbarHeight == 0 ) {
			// When building in portrait the height stays 0, and onChangeOrientation measures it on
			// the first switch to landscape.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
			}
		}
	}

	@Override
	public void show() {
		// Replays a load that was held back while the keyboard was up. If the keyboard is still up,
		// onSuccessLoadAd keeps the view pending again.
		if (mAdView == null && mTempAdViewForText != null) {
			CMLog.e("BANNER_ADV", "ExternalBanner - show() - START PENDING onSuccessLoadAd");
			View pendingAdView = mTempAdViewForText;
			mTempAdViewForText = null;
			onSuccessLoadAd(pendingAdView);
			return;
		}

		// On phones the banner is made visible only in portrait; on tablets it is shown in any
		// orientation.
		if (mAdView != null && (!DeviceUtil.isPhone(mContext) || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
			CMLog.v("BANNER_ADV", "ExternalBanner - show()");
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancelling the refresh keeps a hidden banner from reloading in the background; nothing
	 * happens before the first load.
	 */
	@Override
	public void hide() {
		if (mAdView != null) {
			CMLog.e("BANNER_ADV", "ExternalBanner - hide()");
			PoEditorAd.cancelRefresh();
			mAdView.setVisibility(View.GONE);
		}
	}

	@Override
	public void restartTimer() {
		// isShown is also false when an ancestor is hidden, so the timer is restarted only for a
		// banner that is actually visible.
		if (mAdView == null || !mAdView.isShown()) {
			return;
		}

		CMLog.d("BANNER_ADV", "ExternalBanner - restartTimer()");
		PoEditorAd.initScheduler();
		PoEditorAd.startRefresh(true);
	}

	@Override
	public boolean isShowing() {
		if (mAdView == null)
			return false;
		return mAdView.isShown();
	}

	/**
	 * Returns 0 when there is no banner, and also while the view has not been laid out yet.
	 */
	@Override
	public int getBannerHeight() {
		if (mAdView == null)
			return 0;
		return mAdView.getHeight();
	}

	@Override
	public void onResume() {
		if (mAdView == null)
			return;

		CMLog.i("BANNER_ADV", "ExternalBanner - onResume()");
		if (!mAdView.isShown()) {
			return;
		}

		// After a close, an ad-free user loses the leftover view; any other closed banner is left
		// as it is. A banner that has not been closed requests a fresh ad instead.
		if (misDestroyed) {
			if (PoLinkServiceUtil.isAdFreeUser(mContext)) {
				mAdView.setVisibility(View.GONE);
				mAdView = null;
			}
		} else {
			refreshAdv();
		}
	}

	@Override
	public void onPause() {
		if (mAdView == null)
			return;

		CMLog.i("BANNER_ADV", "ExternalBanner - onPause()");
		// After a close, dismissAdView has already cancelled the refresh, so only an open banner
		// needs cancelling here.
		if (!misDestroyed) {
			PoEditorAd.cancelRefresh();
		}
	}

	@Override
	public void onChangeOrientation(boolean isNeedShowBannser) {
		// Actionbar Size Init
		if( mActionbarHeight == 0 ) {
			// Same lazy measurement as in build; it runs before the null check so the height is
			// recorded even when no banner has loaded yet.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
			}
		}

		if (mAdView == null)
			return;

		// On tablets every rotation hides the banner and requests a new ad, so the replacement
		// from onSuccessLoadAd fits the new width.
		if (!DeviceUtil.isPhone(mContext)) {
			if (!misDestroyed) {
				PoEditorAd.cancelRefresh();
				mAdView.setVisibility(View.GONE);
				refreshAdv();
			}
			return;
		}

		// On phones a rotation to landscape only hides the banner; its refresh keeps running.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdView.setVisibility(View.GONE);
		} else if (!misDestroyed) {

			// Portrait on a phone with an open banner: hide it, apply any pending shift, then
			// request a replacement ad. onSuccessLoadAd copies the translation onto the new view.
			PoEditorAd.cancelRefresh();
			mAdView.setVisibility(View.GONE);

			// Shift the banner by the difference between the portrait and landscape actionbar sizes.
			int tmpActionbarSize = AppCompatUtils.getActionbarSize( mContext );
			// Slide documents need the shift only in continuous mode; word, PDF and text
			// activities always need it.
			boolean isContinuousMode = mContext instanceof UxSlideEditorActivity ? CoCoreFunctionInterface.getInstance().isContinuousMode() : false;
			// Worked example: a landscape actionbar of 48 px and a portrait one of 56 px move the
			// banner 8 px down. Clearing mNeedTranslationY keeps the shift from piling up on later
			// rotations.
			if( mActionbarHeight != 0 && tmpActionbarSize > mActionbarHeight && mNeedTranslationY ) {
				if( (mContext instanceof UxWordEditBaseActivity) || (mContext instanceof UxPdfViewerActivity) || (mContext instanceof UxTextEditorActivity) || isContinuousMode )  {
					mAdView.animate().translationY( mAdView.getTranslationY() + (tmpActionbarSize - mActionbarHeight) ).start();
					mNeedTranslationY = false;
				}
			}

			refreshAdv();
		} else {
			// After a close, the remaining view (such as the ad-free offer) is shown again in
			// portrait without a new request.
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only cancels the refresh; the banner's visibility is not changed here.
	 */
	@Override
	public void onFullMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onFullMode()");
		misFullMode = true;
		PoEditorAd.cancelRefresh();
	}

	@Override
	public void onNormalMode(boolean isNeedShowBannser) {
		CMLog.i("BANNER_ADV", "ExternalBanner - onNormalMode()");
		if (mAdView == null)
			return;

		misFullMode = false;
		// Phone landscape keeps the banner hidden and marks that the next return to portrait must
		// correct the actionbar offset.
		if (DeviceUtil.isPhone(mContext) && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAdView.setVisibility(View.GONE);
			// Actionbar Size 가변에 따른 배너 이동문제로 인하여
			// 이부분에 대한 처리를 추가함
			mNeedTranslationY = true;
		} else {
			// An open banner reloads and is shown through onSuccessLoadAd; a closed banner's
			// leftover view is just made visible.
			if (!misDestroyed) {
				refreshAdv();
			} else {
				mAdView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onViewMode()");
		refreshAdv();
	}

	/**
	 * Delegates to hide, which also cancels the refresh timer.
	 */
	@Override
	public void onEditMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onEditMode()");
		hide();
	}

	@Override
	public void onAccountUpgraded() {
	}

	@Override
	public void onWidthChanged() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onWidthChanged()");
		if (misDestroyed)
			return;

		// Hides the current banner before requesting one sized for the new width; does nothing
		// after a close.
		if (mAdView != null)
			mAdView.setVisibility(View.GONE);
		refreshAdv();
	}

	@Override
	public View getBannerView() {
		return mAdView;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	/** Private Method */
	// ///////////////////////////////////////////////////////////////////////////////////////////////
	private void refreshAdv() {
		// Single gate for all ad requests: nothing is requested once the banner has been closed.
		if (!misDestroyed) {
			PoEditorAd.requestAd();
		}
	}

	/**
	 * Handles three close-button layouts. If bottom_close_button exists it is used and
	 * real_close_button is hidden. Otherwise, if close_btn_container exists, it is shown,
	 * close_btn_img is used and real_close_button is hidden. If neither exists, real_close_button
	 * is used.
	 */
	private void setEventListener() {
		ImageButton closeButton;

		closeButton = (ImageButton) mAdView.findViewById(R.id.bottom_close_button);
		if (closeButton == null) {
			ViewGroup btnContainer = (ViewGroup) mAdView.findViewById(R.id.close_btn_container);
			if (btnContainer != null) {
				btnContainer.setVisibility(View.VISIBLE);
				closeButton = (ImageButton) mAdView.findViewById(R.id.close_btn_img);
				ImageButton tmpButton = (ImageButton) mAdView.findViewById(R.id.real_close_button);
				if (tmpButton != null) {
					tmpButton.setVisibility(View.GONE);
				}
			} else {
				closeButton = (ImageButton) mAdView.findViewById(R.id.real_close_button);
			}
		} else {
			ImageButton tmpButton = (ImageButton) mAdView.findViewById(R.id.real_close_button);
			if (tmpButton != null) {
				tmpButton.setVisibility(View.GONE);
			}

			closeButton.setVisibility(View.VISIBLE);
		}
		// Stored in a field because the touch listener uses it, so touches on the spacer dim the
		// close button as well.
		mCloseButton = closeButton;
		final View spacer = mAdView.findViewById(com.privenex.uilibrary.R.id.spacer);
		final ImageButton finalCloseButton = closeButton;

		View.OnClickListener closeAdClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAdView();
			}
		};

		if (finalCloseButton != null) {
			finalCloseButton.setOnClickListener(closeAdClick);
		}
		if (spacer != null) {
			spacer.setOnClickListener(closeAdClick);
		}

		// Dims the close button to 30% on press and restores it on release, giving press feedback
		// for both the button and the spacer.
		View.OnTouchListener closeAdTouch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCloseButton.setAlpha(0.3f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mCloseButton.setAlpha(1.0f);
				}

				// Returning false leaves the event unconsumed, so the click listener still fires
				// and closes the banner.
				return false;
			}
		};

		if (finalCloseButton != null) {
			finalCloseButton.setOnTouchListener(closeAdTouch);
		}
		if (spacer != null) {
			spacer.setOnTouchListener(closeAdTouch);
		}
	}

	/**
	 * Only the two activity types are checked, so a context of any other type throws
	 * ClassCastException here. The IllegalStateException handler in onSuccessLoadAd does not catch
	 * it.
	 */
	private void firstShowAfterCreated() {
		CMLog.i("BANNER_ADV", "ExternalBanner - firstShowAfterCreated()");
		// The context is a UxWordEditBaseActivity or another document activity (a
		// UxOfficeBaseActivity, the text editor included).
		if (mContext instanceof UxWordEditBaseActivity) {
			((UxWordEditBaseActivity) mContext).showBanner();
		} else {
			((UxOfficeBaseActivity) mContext).showBanner();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	/** Advertisement LISTENER CALLBACK METHOD */
	// ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onSuccessLoadAd(View adView) {
		// Loads that finish after a close are dropped, so a closed banner never comes back through
		// a late callback.
		if (misDestroyed) {
			CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - misDestroyed : [TRUE]");
			return;
		}

		// Only the first banner is held back while the keyboard is up; a banner that already
		// exists is replaced at once. Observers are notified without an argument so they can react
		// to the pending state.
		if (mAdView == null && EditorUtil.isIMEShowing(mContext)) {
			CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - TEXT and IME is showing");
			mTempAdViewForText = adView;
			this.setChanged();
			this.notifyObservers();
			return;
		}

		// Worked example: a stored count of 4 becomes 5 on the first load after build or after a
		// close. Later refreshes of the same banner do not count.
		if (!misBuilded) {
			misBuilded = true;
			int count = PreferencesUtil.getAppPreferencesInt(mContext, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT", 0);
			count += 1;
			PreferencesUtil.setAppPreferencesInt(mContext, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT", count);
		}

		CMLog.i("BANNER_ADV", "ExternalBanner - onSuccessLoadAd()");

		// The old translation is carried over so an earlier actionbar shift survives the swap to
		// the new view.
		float oldTranslationY = 0;

		try {
			if (mAdView != null) {
				oldTranslationY = mAdView.getTranslationY();
				// The previous wrapper is removed before the new one is added, so the parent holds
				// at most one banner from this class.
				mParent.removeView(mAdView);
			}

			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no root, so layout params come from the addView call below; the layout
			// must contain ad_content, which is used without a null check.
			RelativeLayout bannerView = (RelativeLayout) inflater.inflate(PoEditorAd.getCloseButtonLayout(mContext), null);

			RelativeLayout container = (RelativeLayout) bannerView.findViewById(R.id.ad_content);
			container.addView(adView);

			// The wrapper is added as the parent's last child, with WRAP_CONTENT in both
			// directions.
			mParent.addView(bannerView, params);

			mAdView = bannerView;
			mAdView.setTranslationY(oldTranslationY);

			changeBackgroundColor();
			changeBottomLineColor();

			selectCtaButtonBg();
			setEventListener();

			// Observers learn of the new view before it is hidden; the host activity decides when
			// it becomes visible.
			this.setChanged();
			this.notifyObservers();
			// Stays hidden until firstShowAfterCreated() shows it
			mAdView.setVisibility(View.GONE);
			firstShowAfterCreated();
		} catch (IllegalStateException e) {
			CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - [" + e.getMessage() + "]");
		}
	}

	@Override
	public void onFailLoadAd(View adView, POAdvertisementDefine.AdErrorResult errorCode) {
		CMLog.e("BANNER_ADV", "ExternalBanner - onFailLoadNativeAd() : [" + errorCode + "]");
		// A failed load only reschedules with false; the current banner, if any, stays as it is.
		PoEditorAd.startRefresh(false);
	}

	@Override
	public void onAdClicked() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onAdClicked()");
	}

	@Override
	public void onAdRefresh() {

		// Before the first banner is built, refreshes always request an ad; after that they
		// request only while the banner is visible.
		if (misBuilded && (mAdView == null || !mAdView.isShown())) {
			return;
		}

		CMLog.i("BANNER_ADV", "ExternalBanner - onAdRefresh()");
		refreshAdv();
	}

	/**
	 * Picks a call-to-action drawable that matches the host document type; other activities keep
	 * the layout's default.
	 */
	private void selectCtaButtonBg() {

		TextView ctaButton = (TextView) mAdView.findViewById(R.id.cta_button);
		if (ctaButton == null) {
			return;
		}

		if (mContext instanceof UxSheetEditorActivity) {
			ctaButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_sheet);
		} else if (mContext instanceof UxPdfViewerActivity) {
			ctaButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_pdf);
		} else if (mContext instanceof UxSlideEditorActivity) {
			ctaButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_slide);
		}
	}

	/**
	 * Tints the ad container for sheet, PDF and slide hosts; other hosts keep the layout
	 * background.
	 */
	private void changeBackgroundColor() {
		RelativeLayout layoutBackground = (RelativeLayout) mAdView.findViewById(R.id.ad_container);
		if (layoutBackground == null) {
			return;
		}

		if (mContext instanceof UxSheetEditorActivity) {
			layoutBackground.setBackgroundColor(0xfff7ffef);
		} else if (mContext instanceof UxPdfViewerActivity) {
			layoutBackground.setBackgroundColor(0xfffff5f5);
		} else if (mContext instanceof UxSlideEditorActivity) {
			layoutBackground.setBackgroundColor(0xfffff7e5);
		}
	}

	// 하단 경계선의 색상을 외부배너 전용으로 구성한다.
	private void changeBottomLineColor() {
		// Unlike the other color helpers, this one has a fallback color for every remaining host
		// type.
		View view = mAdView.findViewById(R.id.line_banner);
		if (view == null) {
			return;
		}

		if (mContext instanceof UxSheetEditorActivity) {
			view.setBackgroundColor(0xffdeecce);
		} else if (mContext instanceof UxPdfViewerActivity) {
			view.setBackgroundColor(0xfff4e3e3);
		} else if (mContext instanceof UxSlideEditorActivity) {
			view.setBackgroundColor(0xfff2e7d9);
		} else {
			view.setBackgroundColor(0xffd5e4f9);
		}
	}

	/**
	 * Same drawable choice as selectCtaButtonBg, applied to the expand button of the ad-free
	 * layout.
	 */
	private void chnageExpandButtonBg() {

		Button expandButton = (Button) mAdView.findViewById(R.id.expand_button);
		if (expandButton == null) {
			return;
		}

		if (mContext instanceof UxSheetEditorActivity) {
			expandButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_sheet);
		} else if (mContext instanceof UxPdfViewerActivity) {
			expandButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_pdf);
		} else if (mContext instanceof UxSlideEditorActivity) {
			expandButton.setBackgroundResource(R.drawable.ad_browser_cta_btn_slide);
		}
	}

	/**
	 * The refresh is cancelled and misDestroyed set before anything else, so no further load can
	 * rebuild the banner. The flags are reset even when there is no view to remove.
	 */
	private synchronized void dismissAdView() {
		CMLog.w("BANNER_ADV", "ExternalBanner - dismissAdView()");
		PoEditorAd.cancelRefresh();
		misDestroyed = true;
		misBuilded = false;

		misFullMode = false;

		if (mAdView == null) {
			return;
		}

		// While the shown-offer count is below 3, the banner becomes the ad-free offer instead of
		// simply disappearing.
		if (isNeedToMutate()) {
			mutateAddFree();
		} else {
			setChanged();
			// Observers receive Boolean false here, unlike the no-argument notifications sent on
			// load or hold-back, which lets them tell a close apart.
			notifyObservers(false);
			dismissAnimation();
		}
	}

	/**
	 * Reading also increments and saves the count, so each true result uses up one of three offers
	 * across sessions. Worked example: a stored 0 returns true and saves 1, and a stored 3 returns
	 * false with no write.
	 */
	private boolean isNeedToMutate() {
		int showAdFreeButtonCount = PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF",
				"PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT");

		// Once the count reaches 3 it is never written again, so every later close takes the
		// slide-away path.
		if (showAdFreeButtonCount < 3) {
			showAdFreeButtonCount++;

			PreferencesUtil.setAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF",
					"PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", showAdFreeButtonCount);

			return true;
		}

		return false;
	}

	/**
	 * Promotion variant of mutateAddFree(); currently unused.
	 */
	private void mutateAddFreePromotion() {

		CMLog.e("BANNER_AD_FREE", "ExternalBanner - mutateAddFree()!!!!!!");
		float oldTranslationY = mAdView.getTranslationY();

		mAdView.setVisibility(View.GONE);
		mParent.removeView(mAdView);

		mAdView = LayoutInflater.from(mContext).inflate(R.layout.editor_ad_free_banner_promotion, null);

		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mParent.addView(mAdView, params);

		mAdView.setTranslationY(oldTranslationY);

		final ImageButton closeButton = (ImageButton) mAdView.findViewById(R.id.close_button);
		final View expandButton = mAdView.findViewById(R.id.expand_button);

		View.OnClickListener promotionClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.expand_button:
						/*no break!*/
					case R.id.text_container:
						Intent intent = new Intent(mContext, ActPayment.class);
						mContext.startActivity(intent);

						dismissAnimation();
						break;
					default:
						CMLog.d("BANNER_AD_FREE", "ExternalBanner - CLICK - CLOSE");
						dismissAnimation();
					break;
				}
			}
		};

		expandButton.setOnClickListener(promotionClick);
		closeButton.setOnClickListener(promotionClick);

		mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * 기존 배너나 프리미엄 배너를 promotion layout 으로 mutate 한다. 이 때 애니메이션을 수행하지 않고 layout 만 inflate 한다.
	 */
	private void mutateAddFree() {

		// The old view is hidden and removed first; the new layout keeps its translation so it
		// appears at the same spot.
		CMLog.e("BANNER_AD_FREE", "ExternalBanner - mutateAddFree()!!!!!!");
		float oldTranslationY = mAdView.getTranslationY();

		mAdView.setVisibility(View.GONE);
		mParent.removeView(mAdView);

		// The layout comes from PoEditorAd, so the view IDs looked up below may be missing, which
		// is why each is null-checked before use.
		int layoutId = PoEditorAd.getAdFreeLayout(mContext);
		mAdView = LayoutInflater.from(mContext).inflate(layoutId, null);

		// These helpers read mAdView, so they must run after the new layout is assigned and act on
		// it rather than on the old banner.
		changeBackgroundColor();
		chnageExpandButtonBg();
		changeBottomLineColor();

		// Unlike the ad wrapper, nothing here is wrapped in ad_content; the whole inflated layout
		// is added directly.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mParent.addView(mAdView, params);

		mAdView.setTranslationY(oldTranslationY);

		final ImageButton closeButton = (ImageButton) mAdView.findViewById(R.id.ibAdClose);
		final View landingButton = mAdView.findViewById(R.id.CallToActionBtn);
		final LinearLayout props = (LinearLayout) mAdView.findViewById(R.id.llTitle);
		final View spacer = mAdView.findViewById(com.privenex.uilibrary.R.id.spacer);


		// Tapping the call-to-action button or the title opens the payment screen and then slides
		// the banner away; the close button and spacer only slide it away.
		View.OnClickListener dismissESc = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.CallToActionBtn:
						/*no break!*/
					case R.id.llTitle:
						CMLog.d("BANNER_AD_FREE", "ExternalBanner - CLICK - PAGE_AD_FREE");
						Intent intent = new Intent(mContext, ActPayment.class);
						mContext.startActivity(intent);

						dismissAnimation();
						break;
					default:
						CMLog.d("BANNER_AD_FREE", "ExternalBanner - CLICK - CLOSE");
						dismissAnimation();
					break;
				}
			}
		};

		if (closeButton != null) {
			closeButton.setOnClickListener(dismissESc);
		}
		if (spacer != null) {
			spacer.setOnClickListener(dismissESc);
		}
		if(landingButton != null){
			landingButton.setOnClickListener(dismissESc);
		}
		if(props != null){
			props.setOnClickListener(dismissESc);
		}

		// Close and spacer touches dim the close button; any other touched view, which here can
		// only be the landing button, dims the landing button. Returning false lets the click
		// handler still run.
		View.OnTouchListener closeAdTouch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (view.getId()) {
						case R.id.ibAdClose:
							/*no break!*/
						case com.privenex.uilibrary.R.id.spacer:
							closeButton.setAlpha(0.3f);
							break;
						default:
							landingButton.setAlpha(0.3f);

							TextView textButton = null;
							if (textButton != null) {
								textButton.setAlpha(0.3f);
							}

					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (view.getId()) {
						case R.id.ibAdClose:
							/*no break!*/
						case com.privenex.uilibrary.R.id.spacer:
							closeButton.setAlpha(1.0f);
							break;
						default:
							landingButton.setAlpha(1.0f);
							TextView textButton = null;

							if (textButton != null) {
								textButton.setAlpha(1.0f);
							}
					}
				}

				return false;
			}
		};

		if (closeButton != null) {
			closeButton.setOnTouchListener(closeAdTouch);
		}
		if (spacer != null) {
			spacer.setOnTouchListener(closeAdTouch);
		}
		if (landingButton != null) {
			landingButton.setOnTouchListener(closeAdTouch);
		}

		// The offer becomes visible at once, without the host activity's showBanner step used for
		// ads.
		mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * 배너 disappear animation.
	 */
	private synchronized void dismissAnimation() {
		// Called from the close paths; a second call after the animation has ended finds null and
		// does nothing.
		if (mAdView == null) {
			return;
		}

		// Slide the banner up by its own height
		final int height = mAdView.getHeight();
		// Translation is set to an absolute value: a 150 px banner ends at -150 whatever its
		// earlier offset was, which moves it fully above its top edge.
		final ViewPropertyAnimator animator = mAdView.animate().translationY(-height).setInterpolator(new AccelerateInterpolator());
		animator.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing mAdView at the end makes the other callbacks treat the banner as gone;
				// the null check covers a view that was already cleared elsewhere.
				if (mAdView != null) {
					mAdView.setVisibility(View.GONE);
					mAdView = null;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		animator.start();
	}

}
