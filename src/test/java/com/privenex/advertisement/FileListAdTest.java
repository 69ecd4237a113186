/*
 * Robolectric tests of the native ad row in ActNHome's file list and the ad-free guide row that
 * follows its closing. Setup creates eight documents on external storage and makes the SD card the
 * last storage, so the list has rows to show. rowWith polls the list, idling the main looper and
 * sleeping briefly, until a row holds the wanted view. The guide's appearance is driven by
 * counters in the AD_FREE_GUIDE_PREF file set before each activity is built.
 */
package com.privenex.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.common.constants.EStorageType;
import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.activity.ActNHome;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileListAdTest {
    private ActNHome mHome;

    @Before
    public void files() throws Exception {
        // Eight files so the list has rows around the ad.
        for (int i = 0; i < 8; i++)
            new File(Environment.getExternalStorageDirectory(), "doc" + i + ".docx").createNewFile();
        EStorageType.setLastAccessStorage(EStorageType.SDCard);
    }

    /** The list's row holding the view with this id, or null. */
    private View rowWith(int id) throws InterruptedException {
        // Up to 150 tries of 10 ms each, about 1.5 seconds, for background loading to finish.
        for (int tries = 0; tries < 150; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = mHome.findViewById(R.id.lvList);
            // The list is measured and laid out by hand each try, since no real screen does it;
            // 4000 px of height lets all rows exist as children at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null)
                    return list.getChildAt(i);
            }
            // The sleep gives worker threads time to post their results.
            Thread.sleep(10);
        }
        return null;
    }

    private View closedAd() throws InterruptedException {
        // A new activity per call, so preferences set just before it take effect.
        mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
        View ad = rowWith(R.id.title_text);
        assertEquals("NATIVE_MY_POLARIS_DRIVE_AD_ID", ((TextView) ad.findViewById(R.id.title_text)).getText().toString());
        ad.findViewById(R.id.ibAdClose).performClick();
        // After the close, the guide row is recognised by its CallToActionBtn, or null when it
        // does not appear.
        return rowWith(R.id.CallToActionBtn);
    }

    @Test
    public void closingTheListAdShowsTheAdFreeGuideWhichOpensThePurchase() throws Exception {
        closedAd().findViewById(R.id.CallToActionBtn).performClick();
        assertEquals(ActPayment.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideShowsAtMostFiveTimesAndNotAgainWithinADay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the show counter at 4 the guide appears; at 0 it does not.
        PreferencesUtil.setAppPreferencesInt(app, "AD_FREE_GUIDE_PREF", "PREF_KEY_CAN_SHOW", 4);
        assertNotNull(closedAd());
        PreferencesUtil.setAppPreferencesInt(app, "AD_FREE_GUIDE_PREF", "PREF_KEY_CAN_SHOW", 0);
        assertNull(closedAd());
        PreferencesUtil.setAppPreferencesLong(app, "AD_FREE_GUIDE_PREF", "PREF_KEY_CLOSED_AFTER_DAY", 0L);
        // A counter of 5 with the closed-after-day time at 0 still shows no guide.
        PreferencesUtil.setAppPreferencesInt(app, "AD_FREE_GUIDE_PREF", "PREF_KEY_CAN_SHOW", 5);
        assertNull(closedAd());
    }

    @Test
    public void anAdFreeUserGetsNoListAd() throws Exception {
        // The same flag isAdFreeUser reads, so the home screen treats the user as having paid.
        PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
        mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
        assertNull(rowWith(R.id.title_text));
    }
}
