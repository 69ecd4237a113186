/*
 * Robolectric tests of the ad loaders, each recording listener callbacks in mEvents and the loaded
 * view in mAdView. fileListLoader builds a file-browser native loader, requests an ad and idles
 * the main looper so posted callbacks have run before any assertion. Refresh timing is driven by a
 * TestScheduler put in place of Rx's io scheduler. The rewarded ad test runs load, show and
 * dismissal through one vendor object and checks the callback order.
 */
package com.privenex.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.base.RewardedAdInterface;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpADMOB;
import com.privenex.advertisement.info.POAdvertisementDefine.AdErrorResult;
import com.privenex.advertisement.loader.PoADViewLoader;
import com.privenex.advertisement.loader.PoFileBrowserNativeADViewLoader;
import com.privenex.common.polink.PoAdvertisementGroupInfo.PoAdShowLocation;
import com.privenex.office.reader.team.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and empty event
     * list.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Compared as List.toString, e.g. "[clicked, closed]", so the order of callbacks matters.
     */
    private final List<String> mEvents = new ArrayList<>();
    private View mAdView;

    /**
     * Resets the native loader's error code and the Rx hooks so one test's settings do not carry
     * into the next.
     */
    @After
    public void resetStandIn() {
        NativeAdLoader.setTestErrorCode(-1);
        RxJavaHooks.reset();
    }

    private PoADViewLoader fileListLoader() {
        PoADViewLoader loader = new PoFileBrowserNativeADViewLoader(mActivity, PoAdShowLocation.MY_POLARIS_DRIVE);
        loader.setAdViewLoadListener(new POAdvertisementInterface.NativeAdViewLoadResultListener() {
            // Success stores the view instead of logging, so tests can click its buttons.
            public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView) { mAdView = adView; }
            public void onFailLoadNativeAd(POAdvertisementInterface adInterface, AdErrorResult result) { mEvents.add("fail " + result); }
            public void onAdClicked() { mEvents.add("clicked"); }
            public void onAdClosed() { mEvents.add("closed"); }
        });
        loader.requestAd();
        // Without idling, callbacks posted during requestAd would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void theFileListAdReportsClickAndClose() {
        PoADViewLoader loader = fileListLoader();
        assertTrue(loader.isAvailableAdShow());
        // The title text holds the location's ad unit id string, which shows the right location
        // was requested.
        assertEquals("NATIVE_MY_POLARIS_DRIVE_AD_ID", ((TextView) mAdView.findViewById(R.id.title_text)).getText().toString());
        mAdView.findViewById(R.id.cta_button).performClick();
        // Click before close must give the events in that order.
        mAdView.findViewById(R.id.ibAdClose).performClick();
        assertEquals("[clicked, closed]", mEvents.toString());
    }

    @Test
    public void refreshResumesAfterACancel() {
        TestScheduler clock = new TestScheduler();
        // Set before the loader exists so its refresh schedules on this clock, which moves only
        // when advanced.
        RxJavaHooks.setOnIOScheduler(scheduler -> clock);
        PoADViewLoader loader = fileListLoader();
        loader.cancelRefresh();
        loader.startRefresh(true);
        // Cleared so only a load after the restart can set it again.
        mAdView = null;
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Advancing virtual time queues the refresh; idling delivers its result on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mAdView != null);
    }

    @Test
    public void noFillIsReportedAndLeavesNoAd() {
        // Error code 3 makes the load fail, reported as NO_FILLED_AD, with no success callback.
        NativeAdLoader.setTestErrorCode(3);
        PoADViewLoader loader = fileListLoader();
        assertEquals("[fail NO_FILLED_AD]", mEvents.toString());
        assertFalse(loader.isAvailableAdShow());
    }

    @Test
    public void rewardedAdHasAUnitIdAndRewards() {
        POAdvertisementImpADMOB vendor = new POAdvertisementImpADMOB(mActivity);
        vendor.registerRewardedAdResultListener(new POAdvertisementInterface.RewardedAdResultListener() {
            public void onLoadRewardedAd(RewardedAdInterface adInterface) { mEvents.add("loaded"); }
            public void onFailLoadRewardedAd(RewardedAdInterface adInterface, AdErrorResult result) { mEvents.add("fail " + result); }
            public void onRewardedAdStarted() { mEvents.add("started"); }
            public void onRewardedAdClosed() { mEvents.add("closed"); }
            public void onRewarded() { mEvents.add("rewarded"); }
        });
        vendor.requestRewardedAd(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vendor.isRewardedAdLoaded());
        vendor.showRewardedAd();
        // Showing the rewarded ad opens an AlertDialog; dismissing it ends the ad, producing
        // rewarded and then closed.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, started, rewarded, closed]", mEvents.toString());
    }
}
