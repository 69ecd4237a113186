/*
 * Builds a one-page PDF by hand, opens it in UxPdfViewerActivity and drives it by tapping at
 * heights on the page. One test selects the text note, shows it and deletes it, then saves on
 * close. Another copies the text line, follows the link and toggles full screen on bare paper; a
 * third checks that a failed save keeps the viewer open. tap() turns page points into screen
 * pixels through the viewer's zoom. close() presses back and confirms the exit dialog, and click()
 * presses an inline popup button found by its function's ordinal.
 */
package com.privenex.office.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfAnnotationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by open() and then used by tap() and close().
	 */
	private UxPdfViewerActivity mViewer;
	/** The middle of the note, in points from the page's top. */
	private static final int NOTE = 442;

	/** One page with a line of text, a note (object 5) and a link (object 6) below it. */
	private File pdf() throws Exception {
		// The stream's /Length is computed from this string, so the dictionary always matches the
		// content.
		String content = "BT (Hello PDF) Tj ET";
		// The MediaBox is 595 by 842 points and PDF y grows upward. The note's rect, y 300 to 500,
		// therefore lies 342 to 542 points from the top, with its middle at 442 = NOTE. The link's
		// rect, y 50 to 250, lies 592 to 792 from the top, with its middle at 692.
		String body = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Annots [5 0 R 6 0 R] >> endobj\n"
				+ "4 0 obj << /Length " + content.length() + " >> stream\n" + content + "\nendstream endobj\n"
				+ "5 0 obj << /Type /Annot /Subtype /Text /Rect [100 300 500 500] /Contents (Check this) >> endobj\n"
				+ "6 0 obj << /Type /Annot /Subtype /Link /Rect [100 50 500 250] /A << /S /URI /URI (https://example.org/) >> >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		File file = new File(folder.getRoot(), "notes.pdf");
		// ISO-8859-1 writes one byte per character, so the /Length counted in characters equals
		// the byte count.
		Files.write(file.toPath(), body.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	private File open() throws Exception {
		File file = pdf();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxPdfViewerActivity.class).putExtra("key_filename", file.getAbsolutePath());
		// setup() takes the activity through create, start and resume.
		mViewer = Robolectric.buildActivity(UxPdfViewerActivity.class, intent).setup().get();
		idle();
		return file;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps down the middle of the page from y until the condition holds. */
	/** Taps the middle of the page at a height in page points from its top (the page starts 16 pixels down). */
	private void tap(int pointsDown) {
		// y = 16 + points × zoom / 100 with integer division, for example NOTE at zoom 100 gives
		// 16 + 442 = 458 pixels.
		mViewer.onSingleTap(mViewer.getResources().getDisplayMetrics().widthPixels / 2, 16 + pointsDown * mViewer.getZoom() / 100);
		idle();
	}

	/** Back, then OK on the exit ad. */
	private void close() {
		mViewer.onBackPressed();
		idle();
		// Picks the first shown dialog that has a positiveButton view; get() throws if no such
		// dialog is showing.
		ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.positiveButton) != null).findFirst().get()
				.findViewById(R.id.positiveButton).performClick();
		idle();
	}

	private static void click(FunctionType function) {
		// The inline menu is the latest popup window that Robolectric recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Each button is tagged with its FunctionType's ordinal; the boxed Integer matches by
		// equals.
		View button = popup.getContentView().findViewWithTag(function.ordinal());
		// Asserting that the button is enabled checks that the menu offers the function for the
		// current selection.
		assertTrue(button.isEnabled());
		button.performClick();
		idle();
	}

	@Test
	public void aTappedAnnotationIsSelectedAndItsMenuShowsNoteAndDeletesItSavedOnClose() throws Exception {
		File file = open();
		tap(NOTE);
		// The selected annotation's text is the note's /Contents.
		assertEquals("Check this", mViewer.getSelectedAnnotation().text);
		assertTrue(mViewer.getPDFObjectProc().isAnnotationSelected());
		click(FunctionType.ANNOTATION_NOTE);
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		// The note dialog shows the same text as its message.
		assertEquals("Check this", ((TextView) note.findViewById(android.R.id.message)).getText().toString());
		note.dismiss();

		// The dialog is gone, so the note is tapped again to bring back its selection and menu.
		tap(NOTE);
		click(FunctionType.ANNOTATION_DELETE);
		assertNull(mViewer.getSelectedAnnotation());
		// Deleting clears the selection and hides the popup.
		assertFalse(mViewer.getInlinePopup().isShow());

		close();
		// Closing with a change asks to save; the positive button saves.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		// Only object 6, the link, stays in /Annots. (?s) lets .* cross newlines, and \s+ allows
		// whatever whitespace the writer puts after '['.
		assertTrue(saved.matches("(?s).*/Annots \\[\\s+6 0 R\\].*"));
		assertEquals(mViewer.getString(R.string.doc_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(mViewer.isFinishing());
	}

	@Test
	public void textCopiesLinksOpenAndBarePaperSwitchesFullScreen() throws Exception {
		open();
		// 63 points from the top hits the "Hello PDF" line, which selects text and no annotation.
		tap(63);
		assertEquals("Hello PDF", com.privenex.office.evengine.CoCoreFunctionInterface.getInstance().getSelectedString());
		assertNull(mViewer.getSelectedAnnotation());
		click(FunctionType.COPY);
		ClipboardManager clipboard = (ClipboardManager) mViewer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello PDF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// 692 points is the middle of the link's rect, and the tap starts ACTION_VIEW on its URI.
		tap(692);
		Intent link = shadowOf(mViewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.org/", link.getDataString());

		// 20 points down has no text, note or link, and the tap switches the viewer into view
		// mode.
		tap(20);
		assertTrue(mViewer.isViewMode());
	}

	@Test
	public void aFailedSaveKeepsTheViewerOpen() throws Exception {
		File file = open();
		tap(NOTE);
		click(FunctionType.ANNOTATION_DELETE);
		// A directory of the same name replaces the file, so writing the save fails; && makes the
		// assertion require both steps.
		assertTrue(file.delete() && file.mkdir());
		close();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(mViewer.getString(R.string.doc_error_save), ShadowToast.getTextOfLatestToast());
		// After the error toast the viewer is not finishing.
		assertFalse(mViewer.isFinishing());
	}
}
