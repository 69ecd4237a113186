/*
 * Checks the data the launcher passes to home under "KEY_OUTER_APP_DATA" for several entry points,
 * and what home does with it. A file shortcut made by ShortcutHelper, a content URI, a deep link
 * with a page query and an intent carrying a "url" extra become document-view, page-view or
 * open-url requests. Home then opens a .docx request in the word editor and the ad-free page
 * request in the payment screen.
 */
package com.privenex.service.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import com.privenex.common.polink.UIOuterAppData;
import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.activity.ActNHome;
import com.privenex.shortcut.ShortcutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchDataTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher with the intent and returns the outer data it hands to home. */
	private static UIOuterAppData launch(Intent intent) {
		ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class, intent).setup().get();
		// One second of looper time covers the launcher's delayed routing before the started home
		// intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActNHome.class.getName(), home.getComponent().getClassName());
		return home.getParcelableExtra("KEY_OUTER_APP_DATA");
	}

	@Test
	public void aFileShortcutOpensTheLauncherWithTheFile() {
		// AsyncTask background work runs on the calling thread, so the shortcut is made during
		// addToShortcut, and the idle below runs what it posts back to the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		new ShortcutHelper(editor, 1).addToShortcut("/sdcard/report.docx");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.editor_shortcut_created), ShadowToast.getTextOfLatestToast());

		ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
		// The short label is the file name without its directory.
		assertEquals("report.docx", shortcut.getShortLabel());
		// The shortcut's intent becomes the launcher's start intent, and the path it carries comes
		// back as the document path.
		UIOuterAppData data = launch(shortcut.getIntent());
		assertEquals(UIOuterAppData.ACTION_DOCUMENT_VIEW, data.getAction());
		assertEquals("/sdcard/report.docx", data.getDocumentPath());
	}

	@Test
	public void contentDeepLinkAndNotificationLaunchesCarryTheirData() throws Exception {
		Uri content = Uri.parse("content://com.example.files/shared/memo.txt");
		// The resolver returns "memo" for this URI; the launcher is expected to turn it into a
		// local file, which is read back at the next check.
		shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("memo".getBytes()));
		UIOuterAppData data = launch(new Intent(Intent.ACTION_VIEW, content));
		assertEquals(UIOuterAppData.ACTION_DOCUMENT_VIEW, data.getAction());
		assertEquals("memo", new String(Files.readAllBytes(new File(data.getDocumentPath()).toPath())));

		// The link is the app's deep-link scheme plus "://open?page=" and the page constant, and
		// the page value comes back as the landing page.
		Uri link = Uri.parse(app.getString(R.string.polarisviewer_deeplink_scheme) + "://open?page=" + UIOuterAppData.PAGE_ADFREE);
		data = launch(new Intent(Intent.ACTION_VIEW, link));
		assertEquals(UIOuterAppData.ACTION_PAGE_VIEW, data.getAction());
		assertEquals(UIOuterAppData.PAGE_ADFREE, data.getLandingPage());

		// An intent with no action and no data, only a "url" extra, is expected to become an
		// open-url request.
		data = launch(new Intent().putExtra("url", "https://example.com/notice"));
		assertEquals(UIOuterAppData.ACTION_OPEN_URL, data.getAction());
		assertEquals("https://example.com/notice", data.getOpenUrl());
	}

	@Test
	public void homeActsOnTheLaunchData() throws Exception {
		// The file is created on disk before home is given its path.
		File doc = new File(android.os.Environment.getExternalStorageDirectory(), "report.docx");
		doc.createNewFile();
		UIOuterAppData open = new UIOuterAppData();
		open.setAction(UIOuterAppData.ACTION_DOCUMENT_VIEW);
		open.setDocuemtPath(doc.getAbsolutePath());
		assertEquals(UxWordEditorActivity.class.getName(), homeStartedWith(open).getComponent().getClassName());

		UIOuterAppData page = new UIOuterAppData();
		page.setAction(UIOuterAppData.ACTION_PAGE_VIEW);
		page.setLandingPage(UIOuterAppData.PAGE_ADFREE);
		assertEquals(ActPayment.class.getName(), homeStartedWith(page).getComponent().getClassName());
	}

	/** Home opened by the launcher with the data: what it starts once its list is shown. */
	private static Intent homeStartedWith(UIOuterAppData data) {
		// The data goes in under the same key the launcher uses, as if the launcher had started
		// home.
		ActNHome home = Robolectric.buildActivity(ActNHome.class, new Intent().putExtra("KEY_OUTER_APP_DATA", data)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(home).getNextStartedActivity();
	}
}
