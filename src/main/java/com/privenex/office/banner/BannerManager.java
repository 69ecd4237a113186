/*
 * Chooses, builds and drives one banner shared by the whole process. build() picks a usage, OSS or
 * external banner, registers this manager as its observer and builds it into the given parent. The
 * banner starts inactive and is switched on or off only by reports arriving in update(). Every
 * forwarding method checks both that a banner exists and that it is active, so calls made before a
 * success report or after clearBanner() do nothing. A report of type EMPTY_BANNER rebuilds through
 * build() using the stored context and parent.
 */
package com.privenex.office.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.util.CMLog;
import com.privenex.office.banner.external.ExternalBanner;
import com.privenex.office.banner.internal.oss.OSSBanner;
import com.privenex.office.banner.internal.usage.UsageBanner;
import com.privenex.util.PreferencesUtil;

import java.util.Observable;
import java.util.Observer;

public class BannerManager implements Observer {
    /**
     * Created eagerly when the class loads, so every caller shares the same banner, flags and
     * stored context.
     */
    private static final BannerManager mInstance = new BannerManager();

    // Banner members.
    private BannerSwitcher mSwitcher;
    private BannerInterface mBanner;

    // Settings.
    private BannerConstants.BANNER_TYPE mBannerType;
    private boolean misActive;

    // Create members.
    private Context mContext;
    private ViewGroup mParent;

    public static BannerManager getInstance()
    {
        return mInstance;
    }

    public View getBannerView()
    {
        // Null in two cases: nothing has been built, or the banner has not reported success (or
        // has reported a Boolean).
        if(mBanner == null || !misActive)
            return null;

        return mBanner.getBannerView();
    }

    /**
     * The context and parent are kept so that update() can rebuild later without the caller. In
     * the usage branch the banner type is left as it was.
     */
    public void build(Context context, ViewGroup parent)
    {

        CMLog.e("BANNER", "BannerManager - build()");

        // Set create members.
        mContext = context;
        mParent = parent;

        // 1. For Demo | check type for test.
        if(isNeededUsageBanner())
        {
            mBanner = new UsageBanner();
            ((Observable)mBanner).addObserver(this);
        }
        else
        {
            mSwitcher = new BannerSwitcher(mContext);
            // The advertisement list must be loaded before isMatthewRequest() asks the switcher
            // for a type.
            mSwitcher.initAdvList();

            // 2. OSS / APPFLOW BANNER.
            if(isMatthewRequest() || !hasEditorAdvertisement())
            {
                // The default is true, so a missing preference still allows the OSS banner.
                if(!PreferencesUtil.getAppPreferencesBool(mContext, "EDITOR_ADVERTISEMENT_PREF", "PREF_KEY_CAN_SHOW", true))
                {
                    CMLog.e("BANNER", "BannerManager - build() - OSS BANNER but canShow FALSE - NO BANNER");
                    // Drops any previous banner and returns without building one or registering
                    // an observer.
                    mBanner = null;
                    misActive = false;
                    return;
                }

                mBanner = new OSSBanner();
                ((OSSBanner)mBanner).addObserver(this);
                mBannerType = BannerConstants.BANNER_TYPE.OSS_BANNER;
            }
            else
             // 3. Others.
            {
                mBanner = new ExternalBanner();
                ((ExternalBanner)mBanner).addObserver(this);
                mBannerType = BannerConstants.BANNER_TYPE.EXT_ADV;
            }
        }
        // The observer was registered just above, before the banner builds, so any report it sends
        // while building or afterwards reaches update().
        mBanner.build(mContext, mParent);
    }

    public BannerConstants.BANNER_TYPE getBannerType()
    {
        return mBannerType;
    }

    public void show()
    {
        CMLog.d("BANNER", "BannerManager - show()");
        if(mBanner != null && misActive)
            mBanner.show();
    }

    public void hide()
    {
        if(mBanner != null && misActive)
            mBanner.hide();
    }

    public void restartTimer()
    {
        if(mBanner != null && misActive)
            mBanner.restartTimer();
    }

    public boolean isBannerActive()
    {
        return misActive;
    }

    public boolean isShowing()
    {
        if(mBanner != null && misActive)
            return mBanner.isShowing();
        else
            return false;
    }

    public int getBannerHeight() {
        if(mBanner != null && misActive)
            return mBanner.getBannerHeight();
        else
            return 0;
    }

    public void onResume()
    {
        if(mBanner != null && misActive)
            mBanner.onResume();
    }

    public void onPause()
    {
        if(mBanner != null && misActive)
            mBanner.onPause();
    }

    public void onChangeOrientation(boolean isTab)
    {
        if(mBanner != null && misActive)
            mBanner.onChangeOrientation(isTab);
    }

    public void onFullMode()
    {
        if(mBanner != null && misActive)
            mBanner.onFullMode();
    }

    public void onNormalMode(boolean isToolbarMode)
    {
        if(mBanner != null && misActive)
            mBanner.onNormalMode(isToolbarMode);
    }

    public void onViewMode()
    {
        if(mBanner != null && misActive)
            mBanner.onViewMode();
    }

    public void onEditMode()
    {
        if(mBanner != null && misActive)
            mBanner.onEditMode();
    }

    public void onAccountUpgraded()
    {
        if(mBanner != null && misActive)
            mBanner.onAccountUpgraded();

        // The type is reset to NONE even when the banner is inactive. The active flag is left
        // unchanged.
        mBannerType = BannerConstants.BANNER_TYPE.NONE;
    }

    public void onWidthChanged()
    {
        if(mBanner != null && misActive)
            mBanner.onWidthChanged();
    }

    /**
     * Sequential switching mechanism.
     * Asks the switcher which banner type belongs to the stored show count.
     * @return true if the current type is the OSS banner.
     */
    private boolean isMatthewRequest() {
        // The count defaults to 0 when no value is stored. The switcher maps the count to a banner
        // type.
        int count = PreferencesUtil.getAppPreferencesInt(mContext, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT", 0);
        CMLog.e("BANNER", "BannerManager - isMatthewRequest() - count : ["+count+"], type : ["+mSwitcher.getCurrentType(count)+"]");
        return mSwitcher.getCurrentType(count) == BannerConstants.BANNER_TYPE.OSS_BANNER;
    }

    /**
     * Judge method is whether or not there is advert in the editor.
     * @return true : if Editor Advert. , false : others.
     */
    private boolean hasEditorAdvertisement() {
        // 1. Get "Editor" 'Ad Group' info.
        PoAdvertisementGroupInfo info = POAdvertisementGroupUtil.getADGroupByLocaltion(PoAdvertisementGroupInfo.PoAdShowLocation.EDITOR);

        // 2. Check Conditions.
        if(info == null)
        {
            CMLog.e("BANNER", "BannerManager - hasEditorAdvertisement() - info == null");
            return false;
        }
        else if(info.scenarioId == PoAdvertisementGroupInfo.PoAdScenarioId.Editor)
        {
            CMLog.e("BANNER", "BannerManager - hasEditorAdvertisement() - info.scenarioId");
            return true;
        }
        else
            return false;
    }

    /**
     * Deactivates and drops the context, parent, switcher and banner.
     */
    public synchronized void clearBanner()
    {
        CMLog.e("BANNER", "BannerManager - clearBanner()");
        misActive = false;
        mBannerType = BannerConstants.BANNER_TYPE.NONE;
        mContext = null;
        mParent = null;
        mSwitcher = null;
        mBanner = null;
    }

    @Override
    public void update(Observable obs, Object msg)
    {
        CMLog.w("BANNER", "BannerManager - update()");

        // A Boolean message of either value deactivates the banner. Any other message activates
        // it. A non-external banner must send a BANNER_TYPE, because the message is cast to that
        // type.
        if(msg instanceof Boolean)
            misActive = false;
        else
        {
            misActive = true;
            // The message from ExternalBanner is ignored and the type is forced to EXT_ADV.
            if(obs instanceof ExternalBanner)
                mBannerType = BannerConstants.BANNER_TYPE.EXT_ADV;
            else
                mBannerType = (BannerConstants.BANNER_TYPE)msg;
        }

        // This check runs after both branches. So a Boolean report also triggers a rebuild when
        // the type stored earlier was EMPTY_BANNER.
        if(mBannerType == BannerConstants.BANNER_TYPE.EMPTY_BANNER)
        {
            build(mContext, mParent);
        }
    }

    private boolean isNeededUsageBanner()
    {
        return false;
    }
}
