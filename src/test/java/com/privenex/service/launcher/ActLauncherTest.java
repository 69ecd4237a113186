/*
 * Runs the launcher activity with a plain main intent, and with a file view intent while an app
 * passcode is set. Without a passcode it starts home at once with no outer data and finishes. With
 * one, it starts only the passcode screen, and the passcode activity's result must be handed back
 * before home starts with the file as a document-view request. A wrong code keeps the passcode
 * screen open behind an error dialog.
 */
package com.privenex.service.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.privenex.common.polink.UIOuterAppData;
import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.activity.ActPOPasscode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActLauncherTest {

	/**
	 * Both tests go through here, so whatever the launcher posts after setup has run before its
	 * started activities are read.
	 */
	private ActLauncher launch(Intent intent) {
		ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class, intent).setup().get();
		// the update check answers on the main looper, and routing waits 500 ms after it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return launcher;
	}

	/** Presses the pad's keys at the given positions. */
	private static void press(Activity passcode, int... positions) {
		GridView pad = passcode.findViewById(com.privenex.office.reader.team.R.id.grid_number_pad);
		for (int position : positions) {
			// Positions index the pad grid's children in order, and each click counts as one key
			// press.
			pad.getChildAt(position).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutPasscodeTheLauncherOpensHome() {
		ActLauncher launcher = launch(new Intent(Intent.ACTION_MAIN));

		Intent home = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActNHome.class.getName(), home.getComponent().getClassName());
		assertNull(home.getParcelableExtra("KEY_OUTER_APP_DATA"));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void withPasscodeTheFileWaitsBehindTheLock() throws Exception {
		// Stored and switched on before launch, so the launcher sees the lock.
		POAppPassPreferenceUtil.setPasscodePreferences(RuntimeEnvironment.getApplication(), "0123");
		POAppPassPreferenceUtil.setAppPasscodeSetting(RuntimeEnvironment.getApplication(), true);
		File doc = File.createTempFile("report", ".docx");
		ActLauncher launcher = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc)));

		// the lock, and nothing else, is started
		Intent lock = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActPOPasscode.class.getName(), lock.getComponent().getClassName());
		// An empty queue here shows that home has not been started yet.
		assertNull(shadowOf(launcher).peekNextStartedActivity());

		ActPOPasscode passcode = Robolectric.buildActivity(ActPOPasscode.class, lock).setup().get();
		// Positions 0, 1, 2, 4 do not match the stored code, so the screen stays open and shows a
		// dialog that is dismissed next.
		press(passcode, 0, 1, 2, 4);
		assertFalse(passcode.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		press(passcode, 0, 1, 2, 3);
		assertTrue(passcode.isFinishing());
		ShadowActivity lockShadow = shadowOf(passcode);
		// Robolectric does not route results between separately built activities, so the lock's
		// result code and intent are passed to the launcher here.
		shadowOf(launcher).receiveResult(lock, lockShadow.getResultCode(), lockShadow.getResultIntent());

		Intent home = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActNHome.class.getName(), home.getComponent().getClassName());
		UIOuterAppData outerData = home.getParcelableExtra("KEY_OUTER_APP_DATA");
		assertEquals(UIOuterAppData.ACTION_DOCUMENT_VIEW, outerData.getAction());
		assertEquals(doc.getAbsolutePath(), outerData.getDocumentPath());
	}
}
