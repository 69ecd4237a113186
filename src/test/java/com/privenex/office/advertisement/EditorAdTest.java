/*
 * Drives the word editor's ads through real activity lifecycles in Robolectric. open builds a
 * one-paragraph docx and launches a new editor on it. idle moves the main looper's clock forward
 * so delayed dialogs and posts can run. The tests cover three cases: the interstitial shown on
 * open, which leads to an ad-free offer and then to the payment screen; the always-on banner,
 * whose close button offers ad-free until a stored count reaches 3; and the exit ad shown on back,
 * which finishes the editor only after OK.
 */
package com.privenex.office.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.PreferencesUtil;
import com.privenex.office.features.Docs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorAdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every editor opened during a test, so close can destroy each one after it, including a
     * second editor opened in the same test.
     */
    private final List<ActivityController<UxWordEditorActivity>> mEditors = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<UxWordEditorActivity> editor : mEditors)
            editor.destroy();
    }

    /**
     * The file name carries the current editor count ("report0.docx", "report1.docx"), so a second
     * open in one test makes a new file rather than reusing the first. The path goes in the
     * "key_filename" extra that the editor reads.
     */
    private UxWordEditorActivity open() throws Exception {
        File file = Docs.zip(folder.newFile("report" + mEditors.size() + ".docx"), "word/document.xml",
                "<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>Text</w:t></w:r></w:p></w:body></w:document>");
        Intent intent = new Intent().putExtra("key_filename", file.getAbsolutePath());
        ActivityController<UxWordEditorActivity> editor = Robolectric.buildActivity(UxWordEditorActivity.class, intent).setup();
        mEditors.add(editor);
        // Lets work posted during setup run before the test touches the editor.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.get();
    }

    /**
     * Moves the main looper's clock forward, which runs delayed messages as well as pending ones.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theInterstitialShowsOnOpenAndThenOffersAdFree() throws Exception {
        UxWordEditorActivity editor = open();
        idle(1);
        // The interstitial is an AlertDialog whose title is the ad unit's id string.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("INTERSTITIAL_AD_ID", shadowOf(ad).getTitle().toString());
        // Closing the ad with its positive button leads on to the ad-free recommendation dialog.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.recommend_ad_free_title), shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Accepting the offer starts the payment activity.
        assertEquals(ActPayment.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerShowsAnAdAndItsCloseOffersAdFreeThreeTimes() throws Exception {
        UxWordEditorActivity editor = open();
        View banner = editor.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("NATIVE_EDITOR_ALLTIME_AD_ID", ((TextView) banner.findViewById(R.id.title_text)).getText().toString());
        // View mode hides the banner.
        editor.setViewMode(true);
        assertEquals(View.GONE, banner.getVisibility());
        // Going into edit mode 1, back to 0 and then to 1 again shows the close button only after
        // the main looper has run.
        editor.setViewMode(false);
        editor.changeEditViewMode(1);
        editor.changeEditViewMode(0);
        assertFalse(banner.findViewById(R.id.real_close_button).isShown());
        editor.changeEditViewMode(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.findViewById(R.id.real_close_button).isShown());

        // The close button brings up the ad-free offer inside the banner, and its call-to-action
        // button opens payment. The stored show count then reads 1.
        banner.findViewById(R.id.real_close_button).performClick();
        banner.findViewById(R.id.CallToActionBtn).performClick();
        assertEquals(ActPayment.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PreferencesUtil.getAppPreferencesInt(editor, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT"));

        // With the count already at 3, the close button on a newly opened editor offers nothing,
        // so no call-to-action view exists.
        PreferencesUtil.setAppPreferencesInt(editor, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", 3);
        editor = open();
        editor.findViewById(R.id.real_close_button).performClick();
        assertNull(editor.findViewById(R.id.CallToActionBtn));
    }

    @Test
    public void leavingShowsTheExitAdWhoseOkClosesTheEditor() throws Exception {
        UxWordEditorActivity editor = open();
        editor.onBackPressed();
        idle(1);
        // Several dialogs may be shown; the exit ad is the one whose layout holds a
        // positiveButton.
        Dialog exit = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.positiveButton) != null).findFirst().get();
        assertTrue(exit.isShowing());
        // Back alone does not finish the editor while the exit ad is showing.
        assertFalse(editor.isFinishing());
        assertEquals("NATIVE_CLOSE_DIALOG_AD_ID", ((TextView) exit.findViewById(R.id.adTitle)).getText().toString());
        exit.findViewById(R.id.positiveButton).performClick();
        idle(1);
        // OK on the exit ad finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
