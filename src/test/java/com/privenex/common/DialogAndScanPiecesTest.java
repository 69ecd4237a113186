/*
 * Robolectric tests of two pieces used by the common screens. UiMessageDialog is checked for which
 * buttons each style shows, with what labels, and which command a click reports.
 * MTPSyncManager.operateScan is checked to refuse a null context and to refuse a new scan between
 * the media scanner's started and finished broadcasts.
 */
package com.privenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.filemanager.MTPSyncManager;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.office.uxcontrol.uiunit.UiEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogAndScanPiecesTest {

	/**
	 * A hidden button gives "-", so joining the three labels shows both which slots are visible
	 * and their texts.
	 */
	private static String label(Dialog dialog, int id) {
		Button button = dialog.findViewById(id);
		return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "-";
	}

	@Test
	public void messageDialogButtonSetsAreLaidOutByTheControllerAndReportTheirCommands() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<UiEnum.EUnitCommand> commands = new ArrayList<>();
		UiMessageDialog three = new UiMessageDialog(activity, "Title", "Body", UiEnum.EUnitStyle.eUS_Dialog3Button);
		// Collects reported commands in the order they arrive.
		three.registerCommandListener((view, command, params) -> commands.add(command));
		three.show(true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Title", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Body", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
		// The three-button style lays out OK, Cancel and No in slots 1, 2 and 3.
		assertEquals(activity.getString(R.string.string_common_button_ok) + activity.getString(R.string.string_common_button_cancel)
				+ activity.getString(R.string.string_common_button_no), label(dialog, R.id.button1) + label(dialog, R.id.button2) + label(dialog, R.id.button3));
		// The third button, No, is reported as eUC_DialogNeutralDismiss once the looper has
		// delivered it.
		dialog.findViewById(R.id.button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiEnum.EUnitCommand.eUC_DialogNeutralDismiss, commands.get(0));

		new UiMessageDialog(activity, "T", "M", UiEnum.EUnitStyle.eUS_Dialog1CancelButton).show(true);
		dialog = ShadowDialog.getLatestDialog();
		// The one-cancel style shows only the middle button, giving "-Cancel-" in the label's
		// language.
		assertEquals("-" + activity.getString(R.string.string_common_button_cancel) + "-",
				label(dialog, R.id.button1) + label(dialog, R.id.button2) + label(dialog, R.id.button3));
	}

	@Test
	public void mediaScanRunsOnceAtATime() {
		// A null context gives INVALID_CONTEXT without starting anything.
		assertEquals(MTPSyncManager.SyncScanResult.INVALID_CONTEXT, MTPSyncManager.operateScan(null));
		assertEquals(MTPSyncManager.SyncScanResult.SUCCESS, MTPSyncManager.operateScan(RuntimeEnvironment.getApplication()));
		// The started broadcast reaches the manager's receiver only after the main looper is
		// idled.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, android.net.Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		// While the scanner runs, a new request answers ON_SYNCHRONIZING.
		assertEquals(MTPSyncManager.SyncScanResult.ON_SYNCHRONIZING, MTPSyncManager.operateScan(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, android.net.Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		// After the finished broadcast a request succeeds again.
		assertTrue(MTPSyncManager.operateScan(RuntimeEnvironment.getApplication()) == MTPSyncManager.SyncScanResult.SUCCESS);
	}
}
