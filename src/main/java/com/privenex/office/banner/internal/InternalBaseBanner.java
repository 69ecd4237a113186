/*
 * Manages a document activity's top banner. build() records the context and parent, and
 * setBanner() creates the UiBanner plus a BannerBuilder handed that view, which implements the
 * builder's type listener; the view reports back through the BannerListener callbacks here. As a
 * java.util.Observable it notifies observers with the BANNER_TYPE when a banner is created or
 * emptied, and with Boolean false when it is dismissed or closed. The activity's mode and
 * orientation callbacks drive visibility: full-screen mode hides the banner and blocks show(), and
 * on phones landscape hides it while returning to portrait may shift it below a taller action bar.
 */
package com.privenex.office.banner.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.util.CMLog;
import com.privenex.office.banner.BannerConstants;
import com.privenex.office.banner.BannerInterface;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditBaseActivity;
import com.privenex.util.AppCompatUtils;
import com.privenex.util.DeviceUtil;

import java.util.Observable;

public class InternalBaseBanner extends Observable implements BannerInterface, UiBanner.BannerListener {
    /**
     * Null until setBanner() runs, and set back to null for a NONE banner type or by
     * closeBanner(), so every public method null-checks it before use.
     */
    UiBanner mAlramBanner;

    /**
     * Container that the UiBanner adds itself to once its content is built; it is taken from
     * build(), so build() must run before setBanner().
     */
    private ViewGroup mParent;
    private BannerBuilder mBannerBuilder;

    protected BannerConstants.BANNER_TYPE mBannerType;
    protected Context mContext;

    // ActionBar 높이를 이전높이와 비교하기 위한 값
    private int mActionbarHeight;

    // 세로 모드에서 ActionBar 가 보일때 margin-top 을 주기 위해 사용
    private boolean mNeedTranslationY;

    /**
     * True between onFullMode() and onNormalMode() or closeBanner(); while set, show() and
     * onChangeOrientation() leave the banner untouched.
     */
    private boolean misFullMode;

    public InternalBaseBanner() {
        super();
    }

    protected UiBanner getUiBanner() {
        return mAlramBanner;
    }

    @Override
    public void build(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;

        // 배너를 생성하기 전에 ActionBar 의 높이를 확인해 둔다.
        if (mActionbarHeight == 0 && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
        }
    }

    @Override
    public void show() {
        // 전체화면모드에서 노출 X
        if (mAlramBanner != null && misFullMode != true) {
            CMLog.d("BANNER", "InternalBaseBanner - show()");
            mAlramBanner.setVisibility(View.VISIBLE); // 클로즈 되어있던 배너를 보이기
        }
    }

    @Override
    public void hide() {

        if (mAlramBanner != null) {
            CMLog.e("BANNER", "InternalBaseBanner - hide()");
            mAlramBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowing() {
        if (mAlramBanner == null)
            return false;

        // isShown() is true only when this view and all its ancestors are visible and it is
        // attached to a window, so a banner not yet added to its parent reports false.
        return mAlramBanner.isShown();
    }

    @Override
    public int getBannerHeight() {
        if (mAlramBanner == null)
            return 0;

        // Returns 0 both when there is no banner and before the view has been laid out.
        return mAlramBanner.getHeight();
    }

    @Override
    public void onChangeOrientation(boolean showAnim) {
        // 가로모드인 경우에 ActionBar 가 보이지 않는 상태에서 높이를 얻기 위해 여기서 다시 한번 체크해 본다.
        if (mActionbarHeight == 0 && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
        }

        if (mAlramBanner == null)
            return;

        if (misFullMode == true)
            return;

        mAlramBanner.onChangeOrientation();

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 1. 세로 ==> 가로
            if (DeviceUtil.isPhone(mContext)) {
                // The activity's misBannerShowing flag remembers that the banner was visible
                // before it is forced GONE in landscape, presumably for restoreBannerVisibility()
                // when portrait returns.
                if (mAlramBanner.isShown() == true) {
                    ((UxOfficeBaseActivity) mContext).misBannerShowing = true;
                }

                mAlramBanner.setVisibility(View.GONE);
            }

        } else {
            // 2. 가로 ==> 세로
            if (DeviceUtil.isPhone(mContext)) {
                int actionbarHeight = AppCompatUtils.getActionbarSize(mContext);

                boolean continuousMode = false;

                if (mContext instanceof UxSlideEditorActivity) {
                    continuousMode = CoCoreFunctionInterface.getInstance().isContinuousMode();
                }

                // The shift applies only when a landscape height was cached, the portrait bar is
                // taller, and onNormalMode() set mNeedTranslationY while on a non-portrait phone.
                // Example: a cached 48 and a current 56 move the banner 8 pixels further down.
                if (mActionbarHeight != 0 && actionbarHeight > mActionbarHeight && mNeedTranslationY == true) {
                    if (mContext instanceof UxWordEditBaseActivity || mContext instanceof UxPdfViewerActivity ||
                            mContext instanceof UxTextEditorActivity || continuousMode == true) {
                        float tansY = mAlramBanner.getTranslationY();
                        tansY += (actionbarHeight - mActionbarHeight);
                        mAlramBanner.animate().translationY(tansY).start();

                        // Clearing the flag limits the shift to one per return to normal mode, so
                        // repeated rotations do not keep pushing the banner down.
                        mNeedTranslationY = false;
                    }
                }
            }
            ((UxOfficeBaseActivity) mContext).restoreBannerVisibility();
        }
    }

    @Override
    public void onFullMode() {
        misFullMode = true;

        if (mAlramBanner != null) {
            // Only a visible banner passes full mode on to its expanded view; the banner itself is
            // hidden in either case.
            if (mAlramBanner.isShown() == true) {
                mAlramBanner.onFullMode();
            }

            mAlramBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWidthChanged() {

    }

    @Override
    public void onNormalMode(boolean withBanner) {
        misFullMode = false;

        if (mAlramBanner != null) {
            // On a phone outside portrait the banner stays hidden, and only the flag for the later
            // portrait offset is set.
            if (DeviceUtil.isPhone(mContext) && mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                mNeedTranslationY = true;
            } else {
                mAlramBanner.setVisibility(View.VISIBLE);

                // setVisibility() alone does not guarantee isShown(), since an ancestor may still
                // be hidden, so normal mode is forwarded only to a banner that is really on
                // screen.
                if (mAlramBanner.isShown() == true) {
                    mAlramBanner.onNormalMode(withBanner);
                }
            }
        }
    }

    @Override
    public void onViewMode() {

    }

    @Override
    public void onEditMode() {
        hide();
    }

    @Override
    public View getBannerView() {
        return mAlramBanner;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void restartTimer() {

    }

    /**
     * mContext and mParent must already be set by build(). The builder's result arrives through
     * UiBanner.onBannerTypeDetermined(), which calls onBannerCreated() here.
     */
    protected void setBanner(boolean isOtherApp, String fileFormat) {
        mAlramBanner = new UiBanner(mContext, mParent);
        mAlramBanner.setListener(this);
        mBannerBuilder = new BannerBuilder(mAlramBanner);

        mBannerBuilder.startToBuild(isOtherApp, fileFormat);
    }

    /**
     * mContext is a UxWordEditBaseActivity or another document activity (a UxOfficeBaseActivity,
     * the text editor included), which shows the banner.
     */
    protected void firstShowAfterCreated() {
        // The casts throw ClassCastException if the context is not one of these activity types.
        if (mContext instanceof UxWordEditBaseActivity) {
            ((UxWordEditBaseActivity) mContext).showBanner();
        } else {
            ((UxOfficeBaseActivity) mContext).showBanner();
        }
    }

    public void closeBanner() {
        if (mAlramBanner != null) {
            mAlramBanner.setVisibility(View.GONE);
        }
        // After the reference is dropped, show(), hide() and the mode callbacks do nothing until
        // setBanner() builds a new banner.
        mAlramBanner = null;

        misFullMode = false;

        setChanged();
        // Boolean false is the value observers receive for a banner that is gone, the same value
        // onBannerDismissed() sends.
        notifyObservers(false);
    }

    @Override
    public void onBannerCreated(BannerConstants.BANNER_TYPE bannerType) {
        CMLog.e("BANNER", "InternalBanner - onBannerCreated() - type : [" + bannerType + "]");

        mBannerType = bannerType;

        // For NONE the view reference is dropped without notifying observers, so nothing further
        // is shown for this banner.
        if (mBannerType == BannerConstants.BANNER_TYPE.NONE) {
            mAlramBanner = null;
        } else {
            LandingPageController landingPageController = new LandingPageController();
            landingPageController.init(InternalBaseBanner.this);
            // The landing listener has to be attached here, because UiBanner forwards button and
            // body clicks to it and they would otherwise fail on a null listener.
            mAlramBanner.setLandingPageListener(landingPageController);

            setChanged();
            notifyObservers(mBannerType);

            // This runs before UiBanner has inflated its layout or added itself to the parent; the
            // view starts GONE and the activity's showBanner() then decides when it appears.
            mAlramBanner.setVisibility(View.GONE);
            firstShowAfterCreated();
        }
    }

    @Override
    public void onBannerEmptied() {
        CMLog.e("BANNER", "InternalBanner - onBannerEmptied()");

        // Only the stored type and the observers change; the view keeps its current visibility.
        mBannerType = BannerConstants.BANNER_TYPE.EMPTY_BANNER;

        setChanged();
        notifyObservers(mBannerType);
    }

    @Override
    public void onBannerDismissed() {
        CMLog.e("BANNER", "InternalBanner - onBannerDismissed()");

        setChanged();
        notifyObservers(false);
    }

    @Override
    public void onAccountUpgraded() {

    }
}
