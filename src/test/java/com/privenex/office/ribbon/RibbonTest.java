/*
 * Robolectric tests of the ribbon toolbar in each editor. Documents are built as small files in a
 * temp folder and opened through Docs.launch, and each controller is kept in mOpened so it can be
 * destroyed after the test. Units are found by their label text. The code collects group units
 * from the current tab, reads each unit's label in the same order, and then maps a label to its
 * view by index. The tests cover which units each file type shows, folded groups on a phone, the
 * engine state that commands change, panels, keyboard shortcuts and hover titles.
 */
package com.privenex.office.ribbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.UnitDisplayState;
import com.privenex.akaribbon.rule.ui.RibbonDescriptionPopup;
import com.privenex.akaribbon.rule.ui.RibbonTabGroup;
import com.privenex.akaribbon.support.panelui.RibbonNavGroup;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;
import com.privenex.util.PreferencesUtil;
import com.privenex.office.features.Docs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RibbonTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled by open through Docs.launch and emptied only by destroying each controller after the
	 * test.
	 */
	private final List<ActivityController<?>> mOpened = new ArrayList<>();
	private final CoCoreFunctionInterface mEngine = CoCoreFunctionInterface.getInstance();

	@Before
	public void adFree() {
		// Each test starts ad-free; the phone tests call adsOn to switch this back.
		PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : mOpened)
			controller.destroy();
	}

	private File zip(String name, String... partsAndXml) throws Exception {
		return Docs.zip(folder.newFile(name), partsAndXml);
	}

	/**
	 * A page break before "Second page" gives the document two pages, which Go to Page relies on.
	 */
	private File docx() throws Exception {
		return zip("report.docx", "word/document.xml", "<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>First page</w:t></w:r></w:p>"
				+ "<w:p><w:r><w:br w:type=\"page\"/><w:t>Second page</w:t></w:r></w:p></w:body></w:document>");
	}

	/**
	 * Slide 1 links to a notes part whose text "Say hello" is read back as slide 1's note. Slide 2
	 * is empty.
	 */
	private File pptx() throws Exception {
		return zip("talk.pptx", "ppt/slides/slide1.xml", "<p:sld><a:p><a:r><a:t>Hello</a:t></a:r></a:p></p:sld>",
				"ppt/slides/_rels/slide1.xml.rels", "<Relationships><Relationship Id=\"rId2\" Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>",
				"ppt/notesSlides/notesSlide1.xml", "<p:notes><a:p><a:r><a:t>Say hello</a:t></a:r></a:p></p:notes>", "ppt/slides/slide2.xml", "<p:sld/>");
	}

	private File xlsx() throws Exception {
		return zip("budget.xlsx", "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row><c><v>900</v></c></row></sheetData></worksheet>");
	}

	/**
	 * /Length is taken from content.length(), and the file is written as ISO_8859_1, one byte per
	 * char, so the stream length in bytes matches.
	 */
	private File pdf() throws Exception {
		String content = "BT /F1 12 Tf 72 720 Td (One) Tj ET";
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n4 0 obj << /Length " + content.length()
				+ " >> stream\n" + content + "\nendstream endobj\n%%EOF";
		File file = folder.newFile("manual.pdf");
		Files.write(file.toPath(), pdf.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	private File txt() throws Exception {
		File file = folder.newFile("todo.txt");
		Files.write(file.toPath(), "milk\neggs".getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Opens the file as another app does, through home's DocumentLauncher. */
	private UxOfficeBaseActivity open(File file) throws Exception {
		return (UxOfficeBaseActivity) Docs.launch(file, mOpened);
	}

	/**
	 * Runs main-looper tasks due now without advancing the clock; delayed work needs idleFor.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes index 0 of each group's units, across every group of the current tab.
	 */
	private static List<IRibbonUnit> units(UxOfficeBaseActivity document) {
		List<IRibbonUnit> units = new ArrayList<>();
		for (AbstractRibbonGroup<?> group : document.getRibbonProvider().getCurrentTab().getGroups())
			units.addAll(group.getRibbonUnits(0));
		return units;
	}

	/**
	 * Returns labels in the same order as units, so an index found in one list is valid in the
	 * other. A unit with no R.id.text gets "".
	 */
	private static List<String> labels(UxOfficeBaseActivity document) {
		List<String> labels = new ArrayList<>();
		for (IRibbonUnit unit : units(document)) {
			TextView text = unit.getView().findViewById(R.id.text);
			labels.add(text == null ? "" : text.getText().toString());
		}
		return labels;
	}

	/**
	 * The first unit with the label wins. A missing label gives index -1, and get(-1) then throws.
	 */
	private static View unit(UxOfficeBaseActivity document, String label) {
		return units(document).get(labels(document).indexOf(label)).getView();
	}

	private static void tap(UxOfficeBaseActivity document, String label) {
		unit(document, label).performClick();
		idle();
	}

	/**
	 * The unit's view must be Checkable, or the cast throws.
	 */
	private static boolean checked(UxOfficeBaseActivity document, String label) {
		return ((Checkable) unit(document, label)).isChecked();
	}

	@Test
	public void eachDocumentTypeShowsTheUnitsOfItsTable() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		List<String> labels = labels(word);
		// Each label is also the failure message, so a missing unit is named in the error.
		for (String label : new String[]{"Font Size", "Find", "Go to Page", "Read Mode", "Page Width", "Lock Rotation", "Style", "View Mode", "Select", "Edit Mode", "Pen", "Eraser"})
			assertTrue(label, labels.contains(label));
		assertFalse(labels.contains("Continuous Pages"));
		// a phone has the tab spinner, and the groups that find no room fold into an icon with a popup
		assertTrue(((ViewGroup) word.findViewById(R.id.ribbon_tab_header)).getChildAt(0) instanceof RibbonNavGroup);
		// Keeps the last group that has no desk.
		AbstractRibbonGroup<?> folded = null;
		for (AbstractRibbonGroup<?> group : word.getRibbonProvider().getCurrentTab().getGroups())
			if (group.getDesk() == null) folded = group;
		assertNotNull(folded);
		// A touch down on the folded group's icon is what opens its popup.
		folded.findViewById(R.id.icon_control).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Passes if the popup has a unit holder or at least one child.
		assertTrue(popup.getContentView().findViewById(R.id.unit_holder) != null || ((ViewGroup) popup.getContentView()).getChildCount() > 0);

		List<String> pdf = labels(open(pdf()));
		assertTrue(pdf.contains("Continuous Pages") && pdf.contains("One Page"));
		assertFalse(pdf.contains("Select") || pdf.contains("Pen"));
		assertTrue(labels(open(xlsx())).contains("Freeze Panes"));
		assertTrue(labels(open(pptx())).containsAll(List.of("From First Slide", "From This Slide", "Hide Slide", "Single Slide", "Fit to Window", "Slide Note")));
		// the text editor has no engine for the function commands
		List<String> text = labels(open(txt()));
		// The text editor is expected to have its own units but no Find or Read Mode.
		assertTrue(text.containsAll(List.of("Text Encoding", "Go to Page", "Text to Speech")));
		assertFalse(text.contains("Find") || text.contains("Read Mode"));
	}

	/**
	 * Phone screen qualifiers: 393 dp wide, 851 dp tall, xxhdpi.
	 */
	private static final String PHONE = "w393dp-h851dp-xxhdpi";

	private static void adsOn() {
		PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", false);
	}

	@Test
	@Config(qualifiers = PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhonesFoldedGroupsEachShowAnIcon() throws Exception {
		// Ads are turned on before the document opens. With ads on, every Home group is expected
		// to be folded, with an icon drawable and a label taken from one of its own units.
		adsOn();
		UxOfficeBaseActivity word = open(docx());
		for (AbstractRibbonGroup<?> group : word.getRibbonProvider().getCurrentTab().getGroups()) {
			assertNull(group.getDesk());
			assertNotNull(group.getTitle(), ((ImageView) group.findViewById(R.id.icon_control)).getDrawable());
			// the icon shows the label of a unit of its group
			String label = ((TextView) group.findViewById(R.id.icon_label)).getText().toString();
			// The icon label must equal the R.id.text of at least one unit in that group.
			assertTrue(label, group.getRibbonUnits(0).stream().map(u -> (TextView) u.getView().findViewById(R.id.text))
					.anyMatch(text -> text != null && label.equals(text.getText().toString())));
		}
	}

	@Test
	@Config(qualifiers = PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slideNoteFromAFoldedGroupsPopupOpensTheNoteAndItsEditGoesBackOnClose() throws Exception {
		adsOn();
		// The group holding the note unit is found by view identity, not by label.
		UxSlideEditorActivity slides = (UxSlideEditorActivity) open(pptx());
		View note = unit(slides, "Slide Note");
		AbstractRibbonGroup<?> folded = null;
		for (AbstractRibbonGroup<?> group : slides.getRibbonProvider().getCurrentTab().getGroups())
			if (group.getRibbonUnits(0).stream().anyMatch(u -> u.getView() == note)) folded = group;
		assertNull(folded.getDesk());
		// Opening the folded popup puts the note unit on screen; only then is it clicked.
		folded.findViewById(R.id.icon_control).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		assertTrue(note.isShown());
		note.performClick();
		// One second on the looper lets the delayed note opening finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(slides.isSlideNoteShown());
		// Opening the note is expected to switch the engine to single-slide mode.
		assertTrue(mEngine.isSingleSlideMode());

		EditText text = slides.findViewById(R.id.edittext_slidenote_view);
		assertEquals("Say hello", text.getText().toString());
		TextView close = slides.findViewById(R.id.slide_note_textview);
		assertEquals("Close", close.getText().toString());
		// a phone's tap on the note edits it, and the button says Done until it is tapped
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A down and an up at (5, 5), 10 ms apart, act as a tap that starts editing the note.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Done", close.getText().toString());
		// The first click only ends editing and keeps the note open. The second click closes it
		// and stores the edited text as slide 1's note.
		slides.findViewById(R.id.slidenote_close_btn).performClick();
		assertEquals("Close", close.getText().toString());
		assertTrue(slides.isSlideNoteShown());
		text.setText("Say goodbye");
		slides.findViewById(R.id.slidenote_close_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(slides.isSlideNoteShown());
		assertEquals("Say goodbye", mEngine.getSlideNote(1));
	}

	/** Clicks the minus or plus of the phone's picker unit of the event. */
	private static void step(UxOfficeBaseActivity document, RibbonCommandEvent event, String button) {
		for (IRibbonUnit unit : units(document))
			if (unit.getRibbonCommandEvent() == event)
				RecyclerViewFinder.row(unit.getView(), button).performClick();
	}

	@Test
	public void thePhonesPickersStepTheTextSizeAndTheZoom() throws Exception {
		UxOfficeBaseActivity text = open(txt());
		EditText editor = text.findViewById(R.id.text_editor);
		// Dividing by scaledDensity turns px into sp. At 14 sp the "+" should give 15 sp.
		float size = editor.getTextSize(), sp = text.getResources().getDisplayMetrics().scaledDensity;
		step(text, RibbonCommandEvent.FONT_SIZE_PANEL, "+");
		assertEquals(Math.round(size / sp) + 1, editor.getTextSize() / sp, 0.01);

		UxOfficeBaseActivity word = open(docx());
		// From zoom 100, one "-" step is expected to give 90.
		mEngine.setZoom(100);
		step(word, RibbonCommandEvent.ZOOM_PANEL, "-");
		assertEquals(90, mEngine.getZoom());
	}

	@Test
	@Config(qualifiers = "sw600dp-w1280dp-h800dp")
	public void aTabletHasTheTabStrip() throws Exception {
		// On a tablet the tab header's first child is the tab strip. Its first tab is Home and is
		// checked.
		UxOfficeBaseActivity word = open(docx());
		RibbonTabGroup tabs = (RibbonTabGroup) ((ViewGroup) word.findViewById(R.id.ribbon_tab_header)).getChildAt(0);
		assertEquals("Home", ((TextView) tabs.getChildAt(0).findViewById(R.id.text)).getText().toString());
		assertTrue(((Checkable) tabs.getChildAt(0)).isChecked());
	}

	@Test
	public void functionCommandsRunOnTheEngineAndTheUnitsFollowTheirState() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		// Zoom 300 ensures Page Width has a visible change to make.
		mEngine.setZoom(300);
		tap(word, "Page Width");
		assertEquals(mEngine.getFitWidthZoom(), mEngine.getZoom());

		// Lock Rotation toggles between LOCKED and UNSPECIFIED, and its checked state follows.
		tap(word, "Lock Rotation");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, word.getRequestedOrientation());
		assertTrue(checked(word, "Lock Rotation"));
		tap(word, "Lock Rotation");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, word.getRequestedOrientation());
		assertFalse(checked(word, "Lock Rotation"));

		// Read Mode disables its own unit until Edit Mode is tapped.
		tap(word, "Read Mode");
		assertTrue(((UxDocEditorBase) word).isViewerMode());
		assertFalse(unit(word, "Read Mode").isEnabled());
		tap(word, "Edit Mode");
		assertFalse(((UxDocEditorBase) word).isViewerMode());
		assertTrue(unit(word, "Read Mode").isEnabled());

		UxOfficeBaseActivity slides = open(pptx());
		tap(slides, "Hide Slide");
		assertTrue(mEngine.isSlideHidden(1) && checked(slides, "Hide Slide"));
		tap(slides, "Slide Note");
		assertTrue(checked(slides, "Slide Note"));
		// The open note has turned single-slide mode on; the unit switches it.
		boolean single = mEngine.isSingleSlideMode();
		// The expectation is relative to the current state, because the open note has already
		// changed it.
		tap(slides, "Single Slide");
		assertEquals(!single, mEngine.isSingleSlideMode());
		tap(slides, "From First Slide");
		Intent show = shadowOf(slides).getNextStartedActivity();
		assertEquals("com.privenex.office.slide.UxSlideShowActivity", show.getComponent().getClassName());
		// The slide show is started with start_page 1 for From First Slide.
		assertEquals(1, show.getIntExtra("start_page", 0));

		UxOfficeBaseActivity sheet = open(xlsx());
		tap(sheet, "Freeze Panes");
		assertTrue(mEngine.isFreezePanes() && checked(sheet, "Freeze Panes"));
		UxOfficeBaseActivity pdf = open(pdf());
		tap(pdf, "Continuous Pages");
		assertTrue(mEngine.isContinuousMode() && checked(pdf, "Continuous Pages"));
	}

	@Test
	public void thePensAreOneToggleGroupAndSomeArePremium() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		tap(word, "Pen");
		// Pen is expected to set pen mode 2 and install the free-draw gesture detector.
		assertEquals(2, mEngine.getPenMode());
		assertTrue(((UxDocEditorBase) word).getSurfaceView().getGestureDetector() instanceof UxFreeDrawGestureDetector);
		assertTrue(checked(word, "Pen"));
		tap(word, "Eraser");
		// The Eraser is expected to set mode 10 and uncheck Pen, since the pens share one toggle
		// group.
		assertEquals(10, mEngine.getPenMode());
		assertTrue(checked(word, "Eraser"));
		assertFalse(checked(word, "Pen"));
		// the same pen again puts the pen away
		tap(word, "Eraser");
		assertEquals(0, mEngine.getPenMode());
		assertFalse(((UxDocEditorBase) word).getSurfaceView().getGestureDetector() instanceof UxFreeDrawGestureDetector);

		// Ink Pen is expected to show the premium alert and leave the pen mode at 0.
		tap(word, "Ink Pen");
		assertEquals("Ink Pen is a premium feature.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, mEngine.getPenMode());
		assertFalse(checked(word, "Ink Pen"));
	}

	/**
	 * Sends a down then an up for the key and then idles, so work queued by either event runs.
	 */
	private static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/**
	 * The panel id comes from the ribbon library's own R.
	 */
	private static View panel(UxOfficeBaseActivity document) {
		return document.findViewById(com.privenex.akaribbon.R.id.panel);
	}

	private static void pick(UxOfficeBaseActivity document, String row) {
		RecyclerViewFinder.row(panel(document), row).performClick();
		idle();
	}

	@Test
	public void menuCommandsOpenTheirPanelsWhichWorkOnTheDocument() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		// Go to Page is expected to push the page-move fragment, show the panel and mark the unit
		// selected.
		tap(word, "Go to Page");
		assertEquals("UiHomePageMoveFragment", UiNavigationController.getInstance().getTopFragmentClassName());
		assertEquals(View.VISIBLE, panel(word).getVisibility());
		assertTrue(unit(word, "Go to Page").isSelected());
		EditText number = RecyclerViewFinder.first(panel(word), EditText.class);
		number.setText("2");
		((ViewGroup) number.getParent()).getChildAt(1).performClick();
		idle();
		assertEquals(2, mEngine.getCurrentPageNumber());
		// Confirming pops the fragment and clears the unit's selected state.
		assertNull(UiNavigationController.getInstance().getTopFragmentClassName());
		assertFalse(unit(word, "Go to Page").isSelected());

		tap(word, "Style");
		// the phone's panel has the ribbon's height, and shows the first rows
		pick(word, "Title");
		assertEquals("Title", mEngine.getParagraphStyle());
		// the view mode hides the page width unit and disables one page in mobile view
		tap(word, "View Mode");
		// Mobile View is expected to hide Page Width and remove it from its parent, and to disable
		// One Page.
		pick(word, "Mobile View");
		assertEquals(UnitDisplayState.INVISIBLE, units(word).get(labels(word).indexOf("Page Width")).getDisplayState());
		assertNull(unit(word, "Page Width").getParent());
		assertFalse(unit(word, "One Page").isEnabled());

		// Back closes the panel, not the document; with nothing selected, Read Aloud reads the
		// page and leaves nothing selected
		tap(word, "Text to Speech");
		// The Read Aloud button is found by its text in the panel.
		ArrayList<View> play = new ArrayList<>();
		panel(word).findViewsWithText(play, "Read Aloud", View.FIND_VIEWS_WITH_TEXT);
		// With nothing selected before and after Read Aloud, the spoken text must equal the whole
		// document's text, and selectAll gives that text for the comparison.
		assertNull(mEngine.getSelectedString());
		play.get(0).performClick();
		assertNull(mEngine.getSelectedString());
		mEngine.selectAll();
		assertEquals(mEngine.getSelectedString(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		mEngine.releaseAllSelectedObject();
		// Back is expected to close the panel and leave the document open.
		key(word, KeyEvent.KEYCODE_BACK);
		assertNull(UiNavigationController.getInstance().getTopFragmentClassName());
		assertFalse(word.isFinishing());

		UxOfficeBaseActivity text = open(txt());
		tap(text, "Font Size");
		pick(text, "9");
		EditText editor = text.findViewById(R.id.text_editor);
		// The picked size 9 is in sp, so the px text size is 9 × scaledDensity.
		assertEquals(9 * text.getResources().getDisplayMetrics().scaledDensity, editor.getTextSize(), 0.01);
		tap(text, "Text Encoding");
		pick(text, "UTF-16");
		assertEquals("UTF-16", ((com.privenex.office.texteditor.UxTextEditorActivity) text).getEncoding());
	}

	@Test
	@Config(qualifiers = "sw600dp-w1280dp-h800dp")
	public void keysMoveTheFocusAndRunTheShortcuts() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		mEngine.setZoom(300);
		// Alt shows the tab key tip, and H hides it and reveals the unit shortcuts.
		key(word, KeyEvent.KEYCODE_ALT_LEFT);
		TextView tabKey = word.findViewById(R.id.ribbon_tab_header).findViewById(R.id.shortcut);
		assertEquals(View.VISIBLE, tabKey.getVisibility());
		key(word, KeyEvent.KEYCODE_H);
		assertEquals(View.GONE, tabKey.getVisibility());
		assertTrue(word.getRibbonProvider().getCurrentTab().isShortcutRevealed());
		IRibbonUnit pageWidth = units(word).get(labels(word).indexOf("Page Width"));
		// The unit's shortcut letter is turned into a key code: a shortcut "P" would become
		// KEYCODE_P.
		key(word, KeyEvent.keyCodeFromString("KEYCODE_" + pageWidth.getShortcut()));
		assertEquals(mEngine.getFitWidthZoom(), mEngine.getZoom());
		assertFalse(word.getRibbonProvider().getCurrentTab().isShortcutRevealed());

		View find = unit(word, "Find");
		View next = unit(word, "Go to Page");
		// Views must be focusable in touch mode, or requestFocus fails while the device is in
		// touch mode.
		find.setFocusableInTouchMode(true);
		next.setFocusableInTouchMode(true);
		find.requestFocus();
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(next.isFocused());

		// a disabled unit's key does what a tap does: nothing
		UxOfficeBaseActivity pdf = open(pdf());
		// In the PDF viewer Read Mode is disabled. Its shortcut must do nothing except close the
		// shortcut overlay.
		IRibbonUnit readMode = units(pdf).get(labels(pdf).indexOf("Read Mode"));
		assertFalse(readMode.getView().isEnabled());
		key(pdf, KeyEvent.KEYCODE_ALT_LEFT);
		key(pdf, KeyEvent.KEYCODE_H);
		key(pdf, KeyEvent.keyCodeFromString("KEYCODE_" + readMode.getShortcut()));
		assertFalse(pdf.getRibbonProvider().getCurrentTab().isShortcutRevealed());
	}

	@Test
	public void hoveringAUnitShowsItsTitle() throws Exception {
		UxOfficeBaseActivity word = open(docx());
		View pageWidth = unit(word, "Page Width");
		// A hover enter, then 600 ms on the looper, is expected to show a RibbonDescriptionPopup
		// with the unit's title, and a hover exit closes it.
		pageWidth.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof RibbonDescriptionPopup && popup.isShowing());
		assertEquals("Page Width", ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());
		pageWidth.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_EXIT));
		assertFalse(popup.isShowing());
	}

	/**
	 * Marks the event as coming from a mouse, since hover events come from pointer devices.
	 */
	private static MotionEvent hover(int action) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
		event.setSource(android.view.InputDevice.SOURCE_MOUSE);
		return event;
	}

	/** Finds views in a panel. */
	private static class RecyclerViewFinder {
		/**
		 * Searches depth first in child order and returns the first TextView whose text equals the
		 * string, or null. contentEquals compares text that may be a styled CharSequence.
		 */
		static View row(View root, String text) {
			if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
				return root;
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
			return null;
		}

		/**
		 * Searches depth first the same way and returns the first view of the class, with root
		 * itself checked first.
		 */
		static <T extends View> T first(View root, Class<T> type) {
			if (type.isInstance(root))
				return type.cast(root);
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
			return null;
		}
	}
}
