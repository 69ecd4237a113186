/*
 * Declares the calls a banner must answer: building into a parent view, showing, hiding and
 * restarting its timer, reporting its view and height, and reacting to lifecycle, orientation,
 * screen modes, width changes and an account upgrade.
 */
package com.privenex.office.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An editor banner, driven by BannerManager through the editor's lifecycle and modes.
 */
public interface BannerInterface {
    void build(Context context, ViewGroup parent);

    void show();

    void hide();

    void restartTimer();

    boolean isShowing();

    int getBannerHeight();

    void onResume();

    void onPause();

    void onChangeOrientation(boolean isTab);

    void onFullMode();

    void onNormalMode(boolean isToolbarMode);

    void onViewMode();

    void onEditMode();

    void onAccountUpgraded();

    void onWidthChanged();

    View getBannerView();
}
