/*
 * Shows the file info dialog over an open PDF viewer and over a word editor, and reads the
 * dialog's fields. For the PDF, the name, type, location, title and author come from the file
 * itself. For the docx, the page and word counts are set on the fragment before it is shown, and
 * an empty author is displayed as the Unknown string.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.UiFileInfoFragment;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileInfoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the pending fragment transaction at once so getDialog has a dialog to return, then
	 * drains the looper so the fields are filled in.
	 */
	private static Dialog show(Activity activity, UiFileInfoFragment info) {
		info.show(activity.getFragmentManager(), UiFileInfoFragment.TAG);
		activity.getFragmentManager().executePendingTransactions();
		idle();
		return info.getDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void documentInfoShowsTheFileTheCountsAndThePdfsTitleAndAuthor() throws Exception {
		File pdf = folder.newFile("manual.pdf");
		// The page content stream; its length goes in the /Length entry below.
		String content = "BT (Hello) Tj ET";
		// A minimal PDF whose object 5 holds /Title and /Author. ISO-8859-1 writes one byte per
		// character, so content.length() matches the stream's byte length.
		Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n4 0 obj << /Length " + content.length() + " >> stream\n" + content
				+ "\nendstream endobj\n5 0 obj << /Title (Field manual) /Author (Ann Lee) >> endobj\n%%EOF").getBytes(StandardCharsets.ISO_8859_1));
		UxPdfViewerActivity viewer = Docs.open(UxPdfViewerActivity.class, pdf);
		Dialog dialog = show(viewer, UiFileInfoFragment.newInstance(FmFileUtil.makeFileItem(pdf), false));
		assertEquals("manual.pdf", text(dialog, R.id.info_name));
		assertEquals("pdf", text(dialog, R.id.info_type));
		// The location field shows the parent folder, not the full path.
		assertEquals(pdf.getParent(), text(dialog, R.id.info_location));
		assertEquals("Field manual", text(dialog, R.id.info_doc_title));
		assertEquals("Ann Lee", text(dialog, R.id.info_writer));

		// One page containing the three words "one two three".
		File docx = Docs.docx(folder.getRoot(), "one two three");
		UxWordEditorActivity editor = Docs.open(UxWordEditorActivity.class, docx);
		UiFileInfoFragment info = UiFileInfoFragment.newInstance(FmFileUtil.makeFileItem(docx), false);
		// The counts are set on the fragment before it is shown. 1 page and 3 words match the
		// file.
		info.setPageNumber(1);
		info.setWordNumber(3);
		// An empty author is shown as the Unknown string.
		info.setAuthor("");
		dialog = show(editor, info);
		// The page-count row shows for this editor's document.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.info_page_number_holder).getVisibility());
		assertEquals("1", text(dialog, R.id.info_page_number));
		assertEquals("3", text(dialog, R.id.info_word_number));
		assertEquals(editor.getString(R.string.string_file_info_Unknown), text(dialog, R.id.info_writer));
	}
}
