/*
 * Top banner view that stays empty until onBannerTypeDetermined() delivers a type, description and
 * function type, and then inflates its layout, wires its clicks and adds itself to the parent.
 * Before that it reports onBannerCreated() to its BannerListener, which lets the owner attach the
 * LandingPageListener that landing-button, body and expanded-view callbacks are forwarded to. Only
 * USAGE_NOT_RESET banners with a non-empty description are shown; other types are skipped or, from
 * USAGE_WARNING onward, slid away. Closing animates the view up by its own height, hides it and
 * reports onBannerDismissed(), and orientation and mode changes are passed on to the expanded
 * description view.
 */
package com.privenex.office.banner.internal;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.privenex.common.util.CMLog;
import com.privenex.office.banner.BannerConstants;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

@SuppressLint("ViewConstructor")
public class UiBanner extends RelativeLayout
        implements ViewTreeObserver.OnPreDrawListener, BannerBuilder.BannerTypeListener, UiExpandedBanner.BannerInternalListener {
    private Context mContext;
    private ViewGroup mParent;
    private LinearLayout mContainer;

    private ImageButton mCloseButton;
    private ImageButton mExpandButton;
    private TextView mDescriptionView;
    private Button mLandingButton;

    private UiExpandedBanner mExpandedBanner;

    private BannerListener mBannerListener;
    private LandingPageListener mLandingPageListener;
    /**
     * Set only when the banner is shown; setDescription() renders it as HTML.
     */
    String mDescription;
    String mFullDesc;
    BannerConstants.BANNER_TYPE mBannerType;
    /**
     * Chooses both the landing button's label in setButton() and the callback fired by
     * handleFunctionButton(), so these two switches have to stay in step.
     */
    BannerBuilder.FUNCTION_TYPE mFunctionType;

    private View.OnTouchListener mTouchListener;
    private View.OnClickListener mClickListener;

    public UiBanner(Context context, ViewGroup parent) {
        super(context);
        mContext = context;
        mParent = parent;
    }

    /**
     * The field is assigned before the null check, so a null argument is still stored before
     * NullPointerException is thrown.
     */
    public void setListener(BannerListener l) {
        mBannerListener = l;
        if (mBannerListener == null) {
            throw new NullPointerException("BannerListener must not be null");
        }
    }

    public void setLandingPageListener(LandingPageListener l) {
        mLandingPageListener = l;
        if (mLandingPageListener == null) {
            throw new NullPointerException("LandingPageListener must not be null");
        }
    }

    /**
     * Order matters: setLayout() must inflate the views before setDescription() and
     * setEventListener() use them, and mFunctionType must already be set because setButton()
     * switches on it.
     */
    private void initialize() {
        setLayout();
        setDescription();
        setEventListener();
    }

    @UiThread
    public void show() {
        CMLog.i("ssy79", "UiBanner - show()");

        // Margins start at zero; onPreDraw() resets them again once the view is laid out in its
        // parent.
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParent.addView(UiBanner.this, p);
        getViewTreeObserver().addOnPreDrawListener(this);
        // On a phone in any orientation other than portrait, the banner is added but kept GONE.
        if (DeviceUtil.isPhone(mContext) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // 1. 스마트폰 전용, 2. 가로모드
            setVisibility(GONE);
        } else {
            // 1. 태블릿, 2. 세로모드
            setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onPreDraw() {
        CMLog.i("ssy79", "UiBanner - onPreDraw()");

        // Removing the listener first makes this adjustment run only for the first frame after
        // show().
        getViewTreeObserver().removeOnPreDrawListener(this);

        View parent = (View) getParent();
        if (parent == null) {
            // Returning false cancels the current drawing pass, so the frame is redrawn with the
            // reset margins instead of being drawn once with the old ones.
            return false;
        }

        ViewGroup.MarginLayoutParams paramsToolBar = (ViewGroup.MarginLayoutParams) UiBanner.this.getLayoutParams();
        paramsToolBar.topMargin = 0;
        paramsToolBar.leftMargin = 0;
        setLayoutParams(paramsToolBar);
        return false;
    }

    private void setLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.editor_banner, UiBanner.this, true);

        mCloseButton = (ImageButton) findViewById(R.id.close_button);
        mDescriptionView = (TextView) findViewById(R.id.description_text);
        mExpandButton = (ImageButton) findViewById(R.id.expand_button);
        mContainer = (LinearLayout) findViewById(com.google.android.material.R.id.container);
        mLandingButton = (Button) findViewById(R.id.landing_button);
        setButton();
    }

    private void setButton() {
        // OSS_FUNCTION and any other unlisted type have no label here, so the default branch hides
        // the landing button.
        switch (mFunctionType) { // 신청하기, 업그레이드

            case ASK: {
                mLandingButton.setText(getResources().getString(R.string.banner_ask_button));
                break;
            }
            case UPGRADE: {
                mLandingButton.setText(getResources().getString(R.string.banner_upgrade_button));
                break;
            }
            case NETWORK_SETTING:
            {
                mLandingButton.setText(getResources().getString(R.string.banner_network_setting_button));
                break;
            }
            case MORE: {
                mLandingButton.setText(getResources().getString(R.string.banner_more_button));
                break;
            }
            default: {
                mLandingButton.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void setDescription() {
        // addMetaphorText() has an empty body, so OSS banners get the same text as other types.
        if (mBannerType == BannerConstants.BANNER_TYPE.OSS_BANNER) {
            addMetaphorText();
        }
        mDescriptionView.setText(Html.fromHtml(mDescription));
    }

    private void setEventListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close_button_spacer:
                    case R.id.close_button:
                        dismissBanner();
                        break;

                    case R.id.landing_button:
                        handleFunctionButton();
                        break;

                    case R.id.expand_button:
                    case R.id.description_text:
                        // Both the arrow and the description text open the expanded view, and
                        // nothing happens if it is already showing.
                        expandDescription();
                        break;

                    case com.google.android.material.R.id.container:
                        mLandingPageListener.onBannerBodyClicked();
                        break;

                    default:
                        break;
                }
            }
        };

        mExpandButton.setOnClickListener(mClickListener);
        mDescriptionView.setOnClickListener(mClickListener);
        mContainer.setOnClickListener(mClickListener);
        mCloseButton.setOnClickListener(mClickListener);
        mLandingButton.setOnClickListener(mClickListener);
        findViewById(R.id.close_button_spacer).setOnClickListener(mClickListener);

        mTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The close button dims on touch even when the touch lands on the expand
                    // button or the spacer, because all three share this listener.
                    mCloseButton.setAlpha((float) 0.3);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCloseButton.setAlpha((float) 1.0);
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        };
        mExpandButton.setOnTouchListener(mTouchListener);
        mCloseButton.setOnTouchListener(mTouchListener);
        findViewById(R.id.close_button_spacer).setOnTouchListener(mTouchListener);
    }

    public void onChangeOrientation() {
        CMLog.i("ssy79", "UiBanner - onChangeOrientation()");

        // Only an expanded view that is currently showing is told about the rotation.
        if (mExpandedBanner != null && mExpandedBanner.isShowing() == true) {
            mExpandedBanner.onChangeOrientation();
        }
    }

    public void onFullMode() {
        if (mExpandedBanner != null) {
            mExpandedBanner.onFullMode();
        }
    }

    public void onNormalMode(boolean withBanner) {
        if (mExpandedBanner != null) {
            mExpandedBanner.onNormalMode(withBanner);
        }
    }

    private void expandDescription() {
        if (mExpandedBanner != null) {
            if (mExpandedBanner.isShowing() == false) {
                mExpandedBanner.show();
            }
        }
    }

    void dismissBanner() {
        CMLog.i("OSS_BANNER", "UiBanner - dismissBanner() - for Usage");

        // Translating by minus the current height moves the banner up by exactly its height, e.g.
        // a 120-pixel banner ends at translationY -120.
        int height = getHeight();
        ViewPropertyAnimator animator = animate().translationY(-height).setInterpolator(new AccelerateInterpolator());

        // 배너를 닫기 할 시에 animation을 통해 화면에서 사라진다.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is only hidden, not removed from the parent, and its translation is
                // left at the raised position.
                UiBanner.this.setVisibility(View.GONE);
                if (mBannerListener != null) {
                    // For an InternalBaseBanner listener, this notifies its observers with false.
                    mBannerListener.onBannerDismissed();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void handleFunctionButton() {
        switch (mFunctionType) {
            case ASK:
                mLandingPageListener.onAskButtonClicked();
                break;
            case UPGRADE:
                mLandingPageListener.onUpgradeButtonClicked();
                break;
            case NETWORK_SETTING:
                mLandingPageListener.onNetworkSettingButtonClicked();
                break;
            case MORE:
                mLandingPageListener.onMoreButtonClicked();
                break;
            case OSS_FUNCTION:
                mLandingPageListener.onOSSButtonClicked();
                break;
            default:
                break;
        }
    }

    private void addMetaphorText() {
    }

    public void onAccountUpgraded() {
        if (mExpandedBanner != null && mExpandedBanner.isShowing() == true) {
            mExpandedBanner.dismiss();
        }

        // An account upgrade always closes the collapsed banner with the same slide-up animation,
        // after closing any open expanded view.
        dismissBanner();
    }

    public void onExecutedLandingPage() {
        if (mExpandedBanner != null && mExpandedBanner.isShowing() == true) {
            mExpandedBanner.dismiss();
        }
    }

    public interface BannerListener {
        void onBannerCreated(BannerConstants.BANNER_TYPE type);

        void onBannerEmptied();

        void onBannerDismissed();
    }

    public interface LandingPageListener {
        public void onAskButtonClicked();

        public void onUpgradeButtonClicked();

        public void onNetworkSettingButtonClicked();

        public void onMoreButtonClicked();

        public void onOSSButtonClicked();

        public void onBannerBodyClicked();
    }

    private boolean canShow(boolean isOtherApp, String fileFormat) {
        CMLog.i("OSS_BANNER", "UiBanner - canShow() - type : [" + mBannerType + "], isOtherApp : [" + isOtherApp + "], fileFormat : [" + fileFormat + "]");

        // Only USAGE_NOT_RESET can be shown; isOtherApp and fileFormat are logged here but do not
        // affect the result.
        switch (mBannerType) {
            case USAGE_NOT_RESET:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBannerTypeDetermined(String description, String fullDesc, int callKeyValue,
                                       BannerConstants.BANNER_TYPE type, BannerBuilder.FUNCTION_TYPE functionType,
                                       boolean isOtherApp, String fileFormat) {

        mBannerType = type;
        mFunctionType = functionType;

        // The listener hears about the type before the view has content or a parent; for
        // InternalBaseBanner this is where the LandingPageListener gets attached, ahead of any
        // clicks.
        mBannerListener.onBannerCreated(mBannerType);

        CMLog.i("OSS_BANNER", "UiBanner - onBannerTypeDetermined() - description : [" + description + "]");

        // description.isEmpty() means a null description throws NullPointerException rather than
        // taking this branch.
        if (description.isEmpty() || canShow(isOtherApp, fileFormat) == false) {
            CMLog.e("OSS_BANNER", "UiBanner - onBannerTypeDetermined() - isEmpty() or canShow == false");

            if (mExpandedBanner != null && mExpandedBanner.isShowing() == true) {
                mExpandedBanner.dismiss();
            }
            // The check depends on enum declaration order: types declared at or after
            // USAGE_WARNING are animated away, while earlier types are skipped without animation.
            if (mBannerType.ordinal() >= BannerConstants.BANNER_TYPE.USAGE_WARNING.ordinal()) {
                dismissBanner();
            }

        } else {
            mDescription = description;
            mFullDesc = fullDesc;
            // The expanded view is created before initialize(), so the description and expand
            // clicks always find it in this path.
            mExpandedBanner = new UiExpandedBanner(mContext, UiBanner.this);

            initialize();
            show();
        }
    }

    @Override
    public void onAskButtonClicked() {
        mLandingPageListener.onAskButtonClicked();
    }

    @Override
    public void onUpgradeButtonClicked() {
        mLandingPageListener.onUpgradeButtonClicked();
    }

    @Override
    public void onNetworkSettingButtonClicked() {
        mLandingPageListener.onNetworkSettingButtonClicked();
    }

    @Override
    public void onMoreButtonClicked() {
        mLandingPageListener.onMoreButtonClicked();
    }

    @Override
    public void onOSSButtonClicked() {
        mLandingPageListener.onOSSButtonClicked();
    }

    interface MetaphorType {
        /**
         * Inside this file, no code reads these constants.
         */
        String EXCLAMATION = "EXCLAMATION";
        String NEW = "NEW";
        String TAP = "TAP";
        String TIP = "TIP";
        String FREE = "FREE";
        String NONE = "NONE";
    }
}
