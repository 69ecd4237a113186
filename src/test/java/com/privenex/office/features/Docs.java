/*
 * Test helpers that write small documents and open them in editor activities. docx and zip write
 * an Office-style zip containing the given XML parts. open builds the named activity directly,
 * with the file path in "key_filename". launch goes through the home activity's DocumentLauncher
 * and then builds whichever activity its started intent names. Every opener drains the main looper
 * before it returns.
 */
package com.privenex.office.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privenex.service.activity.ActNHome;
import com.privenex.service.launcher.DocumentLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Opens a small document the test makes in an editor activity, as the launcher does. */
public final class Docs {
	private Docs() {
	}

	/** A docx with one page per argument, each page's lines separated by '\n'. */
	public static File docx(File dir, String... pages) throws IOException {
		// For docx(dir, "a\nb", "c") the body is paragraphs a and b, a page-break paragraph, and
		// then c. The break goes only between pages, never before the first.
		StringBuilder xml = new StringBuilder("<w:document xmlns:w=\"w\"><w:body>");
		for (int i = 0; i < pages.length; i++) {
			if (i > 0)
				xml.append("<w:p><w:r><w:br w:type=\"page\"/></w:r></w:p>");
			for (String line : pages[i].split("\n"))
				xml.append("<w:p><w:r><w:t>").append(line).append("</w:t></w:r></w:p>");
		}
		// The name is always doc.docx, so a second call with the same dir overwrites the first
		// file.
		return zip(new File(dir, "doc.docx"), "word/document.xml", xml.append("</w:body></w:document>").toString());
	}

	/**
	 * Arguments alternate between an entry name and its content, so there must be an even number
	 * of them; an odd count fails on partsAndXml[i + 1].
	 */
	public static File zip(File file, String... partsAndXml) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < partsAndXml.length; i += 2) {
				zip.putNextEntry(new ZipEntry(partsAndXml[i]));
				// Content is written as UTF-8 bytes, with no compression level set beyond the zip
				// default.
				zip.write(partsAndXml[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	public static <T extends Activity> T open(Class<T> activity, File file) {
		// The path goes in the "key_filename" extra that the editors read.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("key_filename", file.getAbsolutePath());
		T document = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return document;
	}

	/** Opens the file as home does when another app hands it over, through DocumentLauncher. */
	public static Activity launch(File file) throws ClassNotFoundException {
		// Uses a throwaway list, so the caller cannot destroy the controllers this opens.
		return launch(file, new ArrayList<>());
	}

	/** As launch(file); home's and the document's controllers join opened, for the test to destroy. */
	public static Activity launch(File file, List<ActivityController<?>> opened) throws ClassNotFoundException {
		ActivityController<ActNHome> home = Robolectric.buildActivity(ActNHome.class);
		opened.add(home);
		// The launcher must return 0, meaning it accepted the file. It then starts the document's
		// activity from home.
		assertEquals(0, new DocumentLauncher(home.setup().get()).launchDocumentByOtherApp(file.getAbsolutePath()));
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// The started intent names the activity class, which is loaded by name so that any
		// document type can be opened.
		ActivityController<? extends Activity> document = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		opened.add(document);
		document.setup();
		idle();
		return document.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
