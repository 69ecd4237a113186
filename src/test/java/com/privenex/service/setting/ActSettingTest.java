/*
 * Robolectric tests that drive the settings screen the way a user would: taps on its list rows,
 * digits on the passcode pad and buttons in dialogs. Each check then reads the shown dialog text,
 * the next started intent or the stored preferences. Every helper that taps ends with idle(), so
 * work the activities post to the main looper has run before the next assertion. A passcode screen
 * is built by hand from the intent that the settings screen started, so the two activities must be
 * driven in turn.
 */
package com.privenex.service.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.CommonContext;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActPOPasscode;
import com.privenex.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActSettingTest {

	/**
	 * The application context that supplies expected strings and the preference files the
	 * assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs the tasks queued on the main looper; without this, dialogs and finishes that are posted
	 * rather than done at once would not yet be visible to the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the settings row with the given key, as a tap on the list does. */
	private static void click(ActSetting setting, String key) {
		// Rows are matched by the very Preference instance the adapter holds, not by title. The
		// position clicked is therefore the adapter index of that row, whatever rows come before
		// it.
		ListView list = setting.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == setting.findPreference(key)) {
				list.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		// A key with no row fails the test here, instead of clicking nothing and failing later on
		// an unrelated assertion.
		throw new AssertionError("no row " + key);
	}

	/**
	 * Positions are child indices in the pad grid, not digits. The tests rely on cells 0 to 7
	 * entering the same digits: pressing 0,1,2,3 stores "0123" and 4,5,6,7 stores "4567". The
	 * looper is idled once, after the whole sequence.
	 */
	private static void press(Activity passcode, int... positions) {
		GridView pad = passcode.findViewById(R.id.grid_number_pad);
		for (int position : positions) {
			pad.getChildAt(position).performClick();
		}
		idle();
	}

	/**
	 * Presses the positive button of whichever dialog was shown last, so each step must leave its
	 * own dialog as the latest one.
	 */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Opens the passcode screen that the clicked row starts, checking the state it is given. */
	private static ActPOPasscode openPasscode(ActSetting setting, String key, PoPasscodeState state) {
		// The started intent is taken from the settings screen, and its STATE_ACTION extra must
		// equal the state's ordinal. The default of -1 makes a missing extra fail the check. The
		// passcode activity is then built with that same intent, so it opens in that state.
		click(setting, key);
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(state.ordinal(), intent.getIntExtra("STATE_ACTION", -1));
		return Robolectric.buildActivity(ActPOPasscode.class, intent).setup().get();
	}

	@Test
	public void passcodeIsSetChangedAndSwitchedOffFromSettings() {
		ActivityController<ActSetting> controller = Robolectric.buildActivity(ActSetting.class).setup();
		ActSetting setting = controller.get();
		// With no passcode stored yet, the change row is expected to be disabled.
		assertFalse(setting.findPreference("keyPasscodeChange").isEnabled());

		// set: a mismatch starts over, then the same code twice
		ActPOPasscode passcode = openPasscode(setting, "keyPasscodeLock", PoPasscodeState.STATE_PASS_INIT);
		press(passcode, 0, 1, 2, 3);
		// The second entry differs from the first, so the wrong-on-init message is shown. After ok
		// the flow starts over, and the next two entries count as the first entry and its
		// confirmation.
		press(passcode, 0, 1, 2, 4);
		assertEquals(app.getString(R.string.passcode_wrong_on_init), latestMessage());
		ok();
		press(passcode, 0, 1, 2, 3);
		press(passcode, 0, 1, 2, 3);
		assertEquals(app.getString(R.string.passcode_complete), latestMessage());
		ok();
		assertTrue(passcode.isFinishing());
		assertEquals("0123", POAppPassPreferenceUtil.getPasscodePreferences(app));
		// Pausing and resuming makes the settings screen show the new state; only after this are
		// the summary and the change row checked.
		controller.pause().resume();
		assertEquals(app.getString(R.string.setting_on), setting.findPreference("keyPasscodeLock").getSummary());
		assertTrue(setting.findPreference("keyPasscodeChange").isEnabled());

		// change: the old code, then the new one twice
		passcode = openPasscode(setting, "keyPasscodeChange", PoPasscodeState.STATE_CHANGE_PASS);
		// The old code "0123" comes first, then the new one twice; only the final dialog is
		// dismissed before the stored value is read.
		press(passcode, 0, 1, 2, 3);
		press(passcode, 4, 5, 6, 7);
		press(passcode, 4, 5, 6, 7);
		ok();
		assertEquals("4567", POAppPassPreferenceUtil.getPasscodePreferences(app));

		// switch off with the current code
		passcode = openPasscode(setting, "keyPasscodeLock", PoPasscodeState.STATE_PASS_UNLOCK);
		press(passcode, 4, 5, 6, 7);
		assertEquals(app.getString(R.string.passcode_deleted), latestMessage());
		ok();
		controller.pause().resume();
		assertFalse(CommonContext.getAppPassManager().checkPoPasscodeSetting());
		assertEquals(app.getString(R.string.setting_off), setting.findPreference("keyPasscodeLock").getSummary());
	}

	@Test
	public void fiveWrongCodesShowTheLogoutMessage() {
		// The code and the enabled flag are stored before the lock screen is built, so it opens on
		// a screen with a passcode to check.
		POAppPassPreferenceUtil.setPasscodePreferences(app, "0123");
		POAppPassPreferenceUtil.setAppPasscodeSetting(app, true);
		ActPOPasscode lock = Robolectric.buildActivity(ActPOPasscode.class).setup().get();
		// Runs four times (i = 1..4), each time showing the plain wrong-code message; the fifth
		// wrong entry below gets the logout message instead.
		for (int i = 1; i < 5; i++) {
			press(lock, 4, 4, 4, 4);
			assertEquals(app.getString(R.string.passcode_wrong), latestMessage());
			ok();
		}
		press(lock, 4, 4, 4, 4);
		assertEquals(app.getString(R.string.passcode_logoutmsg), latestMessage());
		// After the fifth failure the screen stays open rather than finishing.
		assertFalse(lock.isFinishing());
	}

	@Test
	public void theLockShowsOnReturnOnlyAfterTheChosenInterval() throws Exception {
		POAppPassPreferenceUtil.setPasscodePreferences(app, "0123");
		POAppPassPreferenceUtil.setAppPasscodeSetting(app, true);
		ActivityController<ActSetting> controller = Robolectric.buildActivity(ActSetting.class).setup();
		ActSetting setting = controller.get();
		// Registered before any stop and restart below, so those lifecycle changes happen after it
		// is in place.
		CommonContext.getAppPassManager().settingApplicationBackgoundStateListener();

		// 5 minutes, picked from the list
		click(setting, "keyPasscodeInterval");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the choice dialog is the entry stored as "5".
		dialog.getListView().performItemClick(null, 2, 0);
		idle();
		assertEquals("5", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("keyPasscodeInterval", null));
		// Stopping and restarting at once stays well within five minutes, so no passcode screen
		// may be started.
		controller.pause().stop();
		controller.restart();
		assertNull(shadowOf(setting).getNextStartedActivity());

		// immediately: the lock shows on return
		click(setting, "keyPasscodeInterval");
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle();
		controller.pause().stop();
		// Real time, not the Robolectric looper clock, passes here between stop and restart.
		Thread.sleep(150);
		controller.restart();
		assertEquals(ActPOPasscode.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fingerprintFollowsTheDeviceChecks() {
		ActivityController<ActSetting> controller = Robolectric.buildActivity(ActSetting.class).setup();
		CheckBoxPreference toggle = (CheckBoxPreference) controller.get().findPreference("KEY_FINGERPRINT_ENABLE");
		// Enabled by hand so the click reaches the toggle whatever state the screen gave it.
		toggle.setEnabled(true);

		// With neither a secure keyguard nor enrolled fingerprints, the click must leave the box
		// unchecked and show the unavailable toast.
		click(controller.get(), "KEY_FINGERPRINT_ENABLE");
		assertFalse(toggle.isChecked());
		assertEquals(app.getString(R.string.setting_fingerprint_unavailable), ShadowToast.getTextOfLatestToast());

		// Both device checks are made true through the shadows, so the same click then checks the
		// box and writes true to the FINGERPRINT_ENABLE_PREF file.
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
		((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setHasEnrolledFingerprints(true);
		click(controller.get(), "KEY_FINGERPRINT_ENABLE");
		assertTrue(toggle.isChecked());
		assertTrue(PreferencesUtil.getAppPreferencesBool(app, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE"));
	}

	@Test
	public void deleteConfirmAndStartSceneAreStoredForTheirReaders() {
		ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
		click(setting, "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP");
		// The read defaults to true, so reading false proves the click wrote the value.
		assertFalse(app.getSharedPreferences("SETTING_PREF", 0).getBoolean("SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", true));

		// The row key is built from the enum constant's name. After the click, the last accessed
		// storage must be Recent.
		click(setting, "START_SCENE_" + EStorageType.Recent);
		assertEquals(EStorageType.Recent, EStorageType.getLastAccessStorage());
	}

	@Test
	public void versionRowShowsTheUpdateAnswer() {
		ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
		click(setting, "keyVersion");
		assertEquals(app.getString(R.string.setting_version_latest, "1.0"), setting.findPreference("keyVersion").getSummary());
	}
}
