/*
 * Hosts one action fragment inside a short-lived activity, shown either as a non-cancelable dialog
 * (mode 1) or inside a left (mode 2) or right (mode 3) drawer panel. onCreate reads the action
 * type, mode and extra bundle from the intent that Builder creates, picks a mode when none was
 * given, and tints the status bar. It then adds the fragment, unless the activity is being
 * recreated. The activity's lifetime follows the fragment: dismissing the dialog or closing the
 * drawer calls finish. Back presses go to the fragment first and, in drawer modes, close the
 * drawer when the fragment does not handle them.
 */
package com.privenex.service.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.common.base.DialogFragmentBase;
import com.privenex.material.fragment.FmtPOMNewDoc;
import com.privenex.office.reader.team.R;
import com.privenex.util.ActivityUtil;
import com.privenex.util.DeviceUtil;

public class ActPOWrapper extends FragmentActivity implements IPOWrapper {
    private static final int MAX_DRAWER_WIDTH = 360;
    private DrawerLayout mDrawer;
    private FrameLayout mFlLeft;
    private FrameLayout mFlRight;

    private int mActionType;
    private int mMode;
    private int mStatusColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.checkEnableVersion(android.os.Build.VERSION_CODES.LOLLIPOP);

        createLayout();
        resizePanel();

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            Log.w("KJS", "[ActPOWrapper] setup fail, bundle data is null");
            finish();
            return;
        }
        mActionType = bundle.getInt("KEY_WRAP_ACTION");
        mMode = bundle.getInt("KEY_WRAP_MODE", 0);
        // Mode 0 is replaced by a choice based on the device: tablets get the dialog (1) and other
        // devices get the right drawer (3).
        if (mMode == 0) {
            mMode = calcWrapMode(mMode);
        }
        if (!checkSupportActionType(mActionType)) {
            Log.w("KJS", "[ActPOWrapper] wrap cannot support type, type is " + mActionType);
            finish();
            return;
        }

        Bundle extraData = bundle.getBundle("KEY_EXTRA_BUNDLE");

        // Zero means there is no tint for this combination, so the status bar is left unchanged.
        mStatusColor = getStatusBarColor(mActionType, mMode, extraData);
        if (mStatusColor != 0) {
            updateStatusBarColor(mStatusColor);
        }

        // After recreation the FragmentManager restores the fragment itself, so only the tint is
        // reapplied here and the fragment is not added a second time under the same tag.
        if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_RECREATE")) {
            if (mStatusColor != 0) {
                updateStatusBarColor(mStatusColor);
            }
        } else {
            showWrapFragment(mActionType, mMode, extraData);
        }
    }

    private void createLayout() {
        setContentView(R.layout.act_po_wrapper);
        mFlLeft = (FrameLayout) findViewById(androidx.fragment.R.id.left);
        mFlRight = (FrameLayout) findViewById(androidx.fragment.R.id.right);
        mDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawer.setFocusable(false);
        mDrawer.setScrimColor(Color.parseColor("#66000000"));
        mDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Once the programmatic open finishes, the panel holding the fragment is unlocked
                // so the user can swipe it closed.
                FrameLayout layout = mMode == 2 ? mFlLeft : mFlRight;
                lockDrawer(layout, false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer by any route ends the activity: a swipe, a scrim tap, or
                // closeDrawers from onBackPressed.
                finish();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }

    private void resizePanel() {
        Point screenSize = DeviceUtil.getScreenSize(this, true);
        // Only on phones are both panels widened, to what convertDpToPixel returns for the screen
        // width; tablets keep the layout's widths. This also runs on configuration changes, so
        // rotation updates the width.
        if (DeviceUtil.isPhone(this)) {
            DrawerLayout.LayoutParams lpL = (DrawerLayout.LayoutParams) mFlLeft.getLayoutParams();
            lpL.width = (int) DeviceUtil.convertDpToPixel(screenSize.x);
            mFlLeft.setLayoutParams(lpL);

            DrawerLayout.LayoutParams lpR = (DrawerLayout.LayoutParams) mFlRight.getLayoutParams();
            lpR.width = (int) DeviceUtil.convertDpToPixel(screenSize.x);
            mFlRight.setLayoutParams(lpR);
        }
    }

    private void showWrapFragment(int actionType, int mode, Bundle extraData) {
        final DialogFragmentBase fragment = createFragment(actionType, extraData);
        // Action types 1, 3 and 4 pass checkSupportActionType but have no fragment in
        // createFragment, so they end here in finish.
        if (fragment == null) {
            Log.w("KJS", "[ActPOWrapper] wrap has no fragment for type, type is " + actionType);
            finish();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        switch (mode) {
            // Dialog mode: because the dialog is not cancelable, back and outside taps do not
            // dismiss it. The dismiss listener finishes the activity only while the fragment is
            // still attached.
            case 1:
                lockDrawer(mFlLeft, false);
                lockDrawer(mFlRight, false);
                fragment.setCancelable(false);
                fragment.setDialogDismissListener(new DialogFragmentBase.DialogFragmentDismissListener() {
                    @Override
                    public void onDismiss(DialogFragmentBase fragmentBase) {
                        if (fragmentBase.getActivity() != null) {
                            finish();
                        }
                    }
                });
                fragment.show(manager, getActionFragmentTag(actionType));
                break;
            case 2:
            case 3:
                // In lockDrawer the second setDrawerLockMode call overrides the first, so both
                // panels end up locked closed to user swipes until onDrawerOpened unlocks the
                // chosen one.
                lockDrawer(mFlLeft, true);
                lockDrawer(mFlRight, true);
                final int mode2 = mode;
                FrameLayout drawerPanel = mode2 == 2 ? mFlLeft : mFlRight;
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(drawerPanel.getId(), fragment, getActionFragmentTag(actionType));
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost that this transaction may not be kept in that saved state.
                fragmentTransaction.commitAllowingStateLoss();
                // The open is posted 200 ms after the commit. Mode 3 opens the END side and mode 2
                // the START side, and onBackPressed ignores back until that side is open.
                mDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDrawer.openDrawer(mode2 == 3 ? Gravity.END : Gravity.START);
                    }
                }, 200);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizePanel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so the next onCreate restores the existing fragment instead of
        // adding another.
        outState.putBoolean("KEY_RECREATE", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key to onBackPressed and consumes it, so the default key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In drawer modes back is ignored while the fragment's drawer is not open, for example
        // during the 200 ms before openDrawer runs.
        if ((mMode == 2 && !mDrawer.isDrawerOpen(Gravity.START)) ||
                (mMode == 3 && !mDrawer.isDrawerOpen(Gravity.END))) {
            return;
        }

        final DialogFragmentBase fragment = getFragment(mActionType);
        if (fragment == null) {
            return;
        }

        // The fragment gets the first chance to handle back; true means it handled the press
        // itself.
        boolean isContentBackProcessed = fragment.onBackPressed();

        if (!isContentBackProcessed) {
            switch (mMode) {
                case 2:
                case 3:
                    mDrawer.closeDrawers();
                    break;
                // In dialog mode an unhandled back does nothing, and the activity ends only
                // through the dialog's dismiss listener.
                case 1:
                default:
                    break;
            }
        }
    }

    private int calcWrapMode(int mode) {
        if (DeviceUtil.isTablet(this)) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Looks the fragment up by the same tag it was added or shown with in showWrapFragment.
     */
    public DialogFragmentBase getFragment(int type) {
        return (DialogFragmentBase) getSupportFragmentManager().findFragmentByTag(getActionFragmentTag(type));
    }

    /**
     * Only type 2 produces a fragment; the extra bundle, when present, becomes its arguments.
     */
    public DialogFragmentBase createFragment(int type, Bundle extraData) {
        //noinspection UnnecessaryLocalVariable
        DialogFragmentBase actionFragment = null;
        switch (type) {
            case 2:
                actionFragment = new FmtPOMNewDoc();
                break;
            default:
                break;
        }
        if (actionFragment != null && extraData != null) {
            actionFragment.setArguments(extraData);
        }
        return actionFragment;
    }

    /**
     * Must match the tag used in showWrapFragment for getFragment to find the fragment; types
     * other than 2 get an empty tag.
     */
    private String getActionFragmentTag(int type) {
        //noinspection UnnecessaryLocalVariable
        String tag = "";
        switch (type) {
            case 2:
                tag = FmtPOMNewDoc.TAG;
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Lock modes apply to the given panel view. While mDrawer is still null, before createLayout
     * has run, the call does nothing.
     */
    public void lockDrawer(FrameLayout drawerPanel, boolean lockMode) {
        if (mDrawer != null) {
            if (lockMode) {
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawerPanel);
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerPanel);
            } else {
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerPanel);
            }
        }
    }

    /**
     * Example: in mode 2 or 3, action 2 gives green for KEY_DOC_TYPE 1, orange for 2 and blue for
     * any other or missing value; action 2 without an extra bundle gives 0. Action 3 in a drawer
     * mode gives blue. Action 4 gives red in every mode, overriding the rest. Dialog mode
     * otherwise returns 0, as does a failed version check.
     */
    public int getStatusBarColor(int actionType, int wrapMode, Bundle extraBundle) {
        int color = 0;
        if (!DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP)) {
            return color;
        }
        switch (wrapMode) {
            case 2:
            case 3:
                if (actionType == 2 && extraBundle != null) {
                    color = getResources().getColor(R.color.status_bg_blue_m);
                    int type = extraBundle.getInt("KEY_DOC_TYPE", -1);
                    switch (type) {
                        case 2:
                            color = getResources().getColor(R.color.status_bg_orange_m);
                            break;
                        case 1:
                            color = getResources().getColor(R.color.status_bg_green_m);
                            break;
                        default:
                            break;
                    }
                } else if (actionType == 3) {
                    color = getResources().getColor(R.color.status_bg_blue_m);
                }
                break;
        }

        if (actionType == 4) {
            color = getResources().getColor(R.color.status_bg_red_m);
        }

        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateStatusBarColor(int color) {
        ActivityUtil.updateStatusBarColor(this, color);
    }

    /**
     * Types 1 to 4 are accepted. Anything else finishes the activity in onCreate, including the 0
     * that a missing action key yields.
     */
    private boolean checkSupportActionType(int type) {
        if (type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4) {
            return true;
        }
        return false;
    }

    /**
     * Builds the launch intent for this activity; the caller starts it. A mode left unset stays 0,
     * which onCreate turns into a mode chosen by device type.
     */
    public static class Builder {
        private final Activity activity;
        private int actionType;
        private int mode;
        private Bundle fragmentBundle;

        public Builder(Activity activity, int actionType) {
            this.activity = activity;
            this.actionType = actionType;
            // A null activity is rejected at construction because createIntent needs it as the
            // context for setClass.
            if (this.activity == null) {
                throw new NullPointerException("ActPOWrapper Builder create fail, activity is Null");
            }
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFragmentBundle(Bundle bundle) {
            this.fragmentBundle = bundle;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent();
            intent.setClass(activity, ActPOWrapper.class);

            intent.putExtra("KEY_WRAP_ACTION", actionType);
            intent.putExtra("KEY_WRAP_MODE", mode);
            // A null fragment bundle is left out, so onCreate reads null and the fragment gets no
            // arguments.
            if (fragmentBundle != null) {
                intent.putExtra("KEY_EXTRA_BUNDLE", fragmentBundle);
            }
            return intent;
        }
    }
}
