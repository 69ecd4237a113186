/*
 * Exercises two dialogs by showing them on a Robolectric activity and clicking their buttons. The
 * password dialog validates the typed text and keeps itself open for the caller to read the value.
 * The install offer runs the caller's click listener and then dismisses itself.
 */
package com.privenex.service.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.office.reader.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void passwordSetChecksTheFormatBeforeTheCallerReadsIt() {
		DlgPasswordSet dialog = new DlgPasswordSet(activity);
		dialog.show();
		// Once the dialog is shown, its window carries FLAG_ALT_FOCUSABLE_IM, which is checked
		// with a bit mask.
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0);
		EditText field = dialog.findViewById(R.id.etPw);
		Button set = dialog.findViewById(R.id.btnSet);
		assertFalse(set.isEnabled());

		field.setText("short1");
		// performClick runs the click listener whatever the enabled state. A six-character value
		// gets the format error text on the field.
		set.performClick();
		assertEquals(activity.getString(R.string.inputValidPWForm), field.getError().toString());

		field.setText("longer123");
		set.performClick();
		assertNull(field.getError());
		// After a value that passes, the error is cleared and the set button is disabled again,
		// while the dialog stays showing. The caller reads the text through getEtPassword.
		assertFalse(set.isEnabled());
		assertEquals("longer123", dialog.getEtPassword());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void installOfferRunsTheCallersListenerThenCloses() {
		AtomicBoolean installed = new AtomicBoolean();
		DlgInstallPolarisOffice dialog = new DlgInstallPolarisOffice(activity);
		dialog.setOnClickInstallPO(view -> installed.set(true));
		dialog.show();
		// The listener must be set before the click, because the button runs it and then closes
		// the dialog.
		dialog.findViewById(R.id.btn_1).performClick();
		assertTrue(installed.get());
		assertFalse(dialog.isShowing());
	}
}
