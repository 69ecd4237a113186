/*
 * Robolectric end-to-end tests of the presentation editor and its slide show: show navigation,
 * launching a ppsx and a password-protected file, pen tools, links and video, display unplugging
 * and the prompt to save ink, thumbnail list operations and their index arithmetic, slide notes,
 * and layout. presentation() zips a three-slide pptx, and every activity is recorded in mOpened
 * for teardown. idle() advances the main looper by 300 ms. A show only starts after surfacesUp,
 * which calls the GL renderer and paint board surface callbacks directly in the order their
 * threads would report them. Engine state is read from the shared CoCoreFunctionInterface
 * instance, and awaitFinish polls because the show's closing step runs on another thread.
 */
package com.privenex.office.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.filemanager.operator.FmFileExecutor;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.PaintBoardView;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideThumbnailPanel;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideThumbnailPanelBase;
import com.privenex.service.activity.ActNHome;
import com.privenex.util.PreferencesUtil;
import com.privenex.office.features.Docs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	/**
	 * The surface size passed to both surfaces' changed callbacks in surfacesUp.
	 */
	private static final int W = 800;
	private static final int H = 480;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<ActivityController<?>> mOpened = new ArrayList<>();
	/**
	 * One engine instance shared by every activity in a test, so page numbers read here reflect
	 * whichever activity last drove it.
	 */
	private CoCoreFunctionInterface mEngine;

	@Before
	public void grantStorage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// an ad-free user: no interstitial or exit-ad dialog comes between
		PreferencesUtil.setAppPreferencesBool(app, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
		mEngine = CoCoreFunctionInterface.getInstance();
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : mOpened)
			controller.destroy();
	}

	/** Slide 1 plain, slide 2 with a link, slide 3 with a transition and a video. */
	private File presentation(String name) throws IOException {
		// Alternating entry name and entry content. The slide size of 8000000 by 4800000 matches W
		// by H at 10000 units per pixel, so slide 3's video box at 1000000 with width 2000000
		// lands at x 100 with width 200 on screen.
		String[] parts = {
				"ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"8000000\" cy=\"4800000\"/></p:presentation>",
				"ppt/slides/slide1.xml", "<p:sld><a:p><a:r><a:t>Welcome</a:t></a:r></a:p></p:sld>",
				"ppt/slides/_rels/slide1.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>",
				"ppt/notesSlides/notesSlide1.xml", "<p:notes><a:p><a:r><a:t>Say hello</a:t></a:r></a:p></p:notes>",
				"ppt/slides/slide2.xml", "<p:sld><a:p><a:r><a:rPr><a:hlinkClick r:id=\"rId2\"/></a:rPr><a:t>Site</a:t></a:r></a:p></p:sld>",
				"ppt/slides/_rels/slide2.xml.rels", "<Relationships><Relationship Id=\"rId2\" Target=\"https://example.org/\" TargetMode=\"External\"/></Relationships>",
				"ppt/slides/slide3.xml", "<p:sld><p:cSld><p:pic><a:videoFile r:link=\"rId3\"/><a:off x=\"1000000\" y=\"1000000\"/><a:ext cx=\"2000000\" cy=\"1000000\"/></p:pic></p:cSld>"
						+ "<p:transition spd=\"fast\"/></p:sld>",
				"ppt/slides/_rels/slide3.xml.rels", "<Relationships><Relationship Id=\"rId3\" Target=\"../media/media1.mp4\"/></Relationships>",
				"ppt/media/media1.mp4", "movie",
				"ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout/>", "ppt/slideLayouts/slideLayout2.xml", "<p:sldLayout/>"};
		// Written directly under the temporary root, where the saved copy "talk (2).pptx" is later
		// looked for.
		return Docs.zip(new File(folder.getRoot(), name), parts);
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create, start and resume; recording the controller
		// lets @After destroy it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		mOpened.add(controller);
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs main-looper work posted with delays of up to 300 ms, not only work that is due
		// immediately.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Opens the file from home as another app does; returns the activity it starts. */
	private Activity launch(File file) throws ClassNotFoundException {
		Activity document = Docs.launch(file, mOpened);
		idle();
		return document;
	}

	/** The surfaces come up as their threads report them, and the first frame starts the show. */
	private static void surfacesUp(UxSlideShowActivity show) {
		SlideShowGLSurfaceView gl = show.findViewById(R.id.slide_preview_gl_image);
		// The renderer callbacks receive null for their GL objects; only the size and the call
		// order matter here.
		gl.myRenderer.onSurfaceCreated(null, null);
		gl.myRenderer.onSurfaceChanged(null, W, H);
		idle();
		// The first frame comes before the paint board's surface exists, as the existing comment
		// on surfacesUp requires.
		frame(show);
		PaintBoardView board = show.findViewById(R.id.paintboard);
		board.surfaceCreated(board.getHolder());
		board.surfaceChanged(board.getHolder(), 0, W, H);
		idle();
	}

	/** One frame of the GL thread. */
	private static void frame(UxSlideShowActivity show) {
		((SlideShowGLSurfaceView) show.findViewById(R.id.slide_preview_gl_image)).myRenderer.onDrawFrame(null);
		idle();
	}

	private static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single event whose press time and event time are the same moment.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void swipe(View view, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// Press, one move at the midpoint and release, at y 200 and 20 ms apart; fromX greater
		// than toX means a right-to-left swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	/** Waits for the GL thread's closing step, then for the main thread to finish the show. */
	private static void awaitFinish(Activity show) throws InterruptedException {
		// At most 200 rounds of a 10 ms sleep plus a looper idle, so at least two seconds of real
		// time, before the assertion fails.
		for (int i = 0; i < 200 && !show.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(show.isFinishing());
	}

	/**
	 * Depth-first search for the first EditText, used to reach the password field inside a
	 * dialog's decor view.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void showFromTheEditorAdvancesByButtonsSwipesAndKeysAndTheEditorKeepsItsPage() throws Exception {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		// Robolectric records the started activity instead of launching it, so the test builds the
		// show itself from the recorded intent.
		editor.playSlideShow(0);
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		UxSlideShowActivity show = start(UxSlideShowActivity.class, intent);
		surfacesUp(show);
		PaintBoardView board = show.findViewById(R.id.paintboard);
		// Starting from index 0 shows page number 1: engine page numbers count from 1.
		assertEquals(1, mEngine.getCurrentPageNumber());
		assertEquals(View.VISIBLE, board.getVisibility());

		show.findViewById(R.id.next_slide_button).performClick();
		idle();
		assertEquals(2, mEngine.getCurrentPageNumber());
		// A 300 px right-to-left swipe onto slide 3, which has a transition, first shows the GL
		// view. The page number and the hidden GL view only change after the next frame is drawn.
		swipe(board, 600, 300);
		assertEquals(View.VISIBLE, show.findViewById(R.id.slide_preview_gl_image).getVisibility());
		frame(show);
		assertEquals(3, mEngine.getCurrentPageNumber());
		assertFalse(mEngine.isSlideShow());
		assertEquals(View.INVISIBLE, show.findViewById(R.id.slide_preview_gl_image).getVisibility());

		// Going past the last slide shows the end screen; a tap at x 100 hides it again, while in
		// navigationRules a tap at x 700 ends the show.
		show.findViewById(R.id.next_slide_button).performClick();
		idle();
		assertEquals(View.VISIBLE, show.findViewById(R.id.end_slideshow).getVisibility());
		touch(show.findViewById(R.id.end_slideshow), MotionEvent.ACTION_DOWN, 100, 200);
		touch(show.findViewById(R.id.end_slideshow), MotionEvent.ACTION_UP, 100, 200);
		assertEquals(View.GONE, show.findViewById(R.id.end_slideshow).getVisibility());

		// A typed digit followed by Enter jumps to that slide; Home goes to the first slide, and
		// the right arrow goes to the next.
		key(show, KeyEvent.KEYCODE_2);
		key(show, KeyEvent.KEYCODE_ENTER);
		assertEquals(2, mEngine.getCurrentPageNumber());
		key(show, KeyEvent.KEYCODE_MOVE_HOME);
		assertEquals(1, mEngine.getCurrentPageNumber());
		key(show, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, mEngine.getCurrentPageNumber());

		show.findViewById(R.id.slide_show_close).performClick();
		awaitFinish(show);
		// The show's result is delivered by hand as cancelled. The editor's indicator then reads
		// "2 / 3", the slide on which the show ended.
		shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("2 / 3", ((TextView) editor.findViewById(R.id.page_indicator)).getText().toString());
	}

	@Test
	public void aPpsxFromAnotherAppPlaysInTheShowAndAnEncryptedOneAsksForItsPassword() throws Exception {
		ActNHome home = start(ActNHome.class, null);
		// Opening a ppsx from home goes straight to the show activity with key_pps set, not to the
		// editor.
		new FmFileExecutor.Builder(home, presentation("talk.ppsx").getAbsolutePath(), 0).create().excute();
		Intent fromHome = shadowOf(home).getNextStartedActivity();
		assertEquals(UxSlideShowActivity.class.getName(), fromHome.getComponent().getClassName());
		assertTrue(fromHome.getBooleanExtra("key_pps", false));

		Activity show = launch(presentation("talk.ppsx"));
		assertTrue(show instanceof UxSlideShowActivity);
		assertEquals(3, mEngine.getPageCount());
		assertEquals(View.VISIBLE, show.findViewById(R.id.slide_preview_gl_image).getVisibility());
		surfacesUp((UxSlideShowActivity) show);
		key(show, KeyEvent.KEYCODE_MOVE_END);
		assertEquals(3, mEngine.getCurrentPageNumber());
		show.onBackPressed();
		awaitFinish(show);
		// After Back finishes the show, the engine reports no pages, so the document is closed.
		assertEquals(0, mEngine.getPageCount());

		File locked = folder.newFile("locked.ppsx");
		// A file of fixed header bytes instead of a zipped presentation; the show is expected to
		// ask for a password rather than open it.
		Files.write(locked.toPath(), new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
		show = launch(locked);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The first dialog already carries the wrong-password message.
		assertEquals(show.getString(R.string.slide_password_wrong), shadowOf(ask).getMessage().toString());
		editText(ask.getWindow().getDecorView()).setText("guess");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A wrong guess brings the dialog back showing; its negative button then finishes the
		// show.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitFinish(show);
	}

	/** Opens the presentation in the slide editor and starts its show from the given slide. */
	private UxSlideShowActivity showFromEditor(int page) throws Exception {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		editor.playSlideShow(page);
		UxSlideShowActivity show = start(UxSlideShowActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent);
		surfacesUp(show);
		return show;
	}

	private static void stroke(View board, float x, float y) {
		// A press, a 40 px move to the right and a release, so that there is a stroke to record.
		touch(board, MotionEvent.ACTION_DOWN, x, y);
		touch(board, MotionEvent.ACTION_MOVE, x + 40, y);
		touch(board, MotionEvent.ACTION_UP, x + 40, y);
		idle();
	}

	@Test
	public void pointerPenWithTheSettingsEraserAndEraseAll() throws Exception {
		UxSlideShowActivity show = showFromEditor(0);
		PaintBoardView board = show.findViewById(R.id.paintboard);
		show.findViewById(R.id.pointer_btn).performClick();
		assertEquals(UxSlideShowActivity.PenMode.POINTER, board.getMode());
		stroke(board, 100, 300);
		// Pointer strokes leave no pen data in the engine.
		assertFalse(mEngine.getSlideShowPagePenDataAvailable());

		show.findViewById(R.id.pen_btn).performClick();
		show.findViewById(R.id.setting_button).performClick();
		// The settings dialog comes from a fragment transaction, which has to run before the
		// latest dialog can be fetched.
		show.getFragmentManager().executePendingTransactions();
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar width = settings.findViewById(R.id.slide_pen_width);
		// Progress 3 is expected to give a pen width of 28.
		shadowOf(width).getOnSeekBarChangeListener().onProgressChanged(width, 3, true);
		ViewGroup colors = settings.findViewById(R.id.slide_pen_colors);
		colors.getChildAt(3).performClick();
		// The expected colour is read from the tag of the clicked swatch.
		int color = (Integer) colors.getChildAt(3).getTag();
		settings.findViewById(R.id.slide_pen_highlighter).performClick();
		assertEquals(28, board.getPenWidth());
		assertEquals(color, board.getPenColor());
		// Highlighter is clicked and then marker, so the stroke below is drawn as a marker, which
		// the UI-to-core map sends as core mode 5.
		assertEquals(5, (int) UxSlideShowActivity.MODE_UI_TO_CORE_MAP.get(UxSlideShowActivity.PenMode.MARKER));
		settings.findViewById(R.id.slide_pen_marker).performClick();
		settings.dismiss();
		idle();

		stroke(board, 100, 300);
		assertTrue(mEngine.getSlideShowPagePenDataAvailable());
		assertTrue(show.findViewById(R.id.erase_button).isEnabled());
		// With the eraser on, a stroke 10 px over the ink removes it from the engine.
		show.findViewById(R.id.erase_button).performClick();
		stroke(board, 110, 300);
		assertFalse(mEngine.getSlideShowPagePenDataAvailable());

		// After erasing, the pen button is clicked twice before new ink is drawn; erase-all then
		// clears that ink.
		show.findViewById(R.id.pen_btn).performClick();
		show.findViewById(R.id.pen_btn).performClick();
		stroke(board, 100, 300);
		show.findViewById(R.id.erase_all_button).performClick();
		assertFalse(mEngine.getSlideShowPagePenDataAvailable());
	}

	@Test
	public void aTappedLinkOffersItsPopupAndATappedVideoPlaysInPlace() throws Exception {
		UxSlideShowActivity show = showFromEditor(2);
		PaintBoardView board = show.findViewById(R.id.paintboard);
		assertEquals(2, mEngine.getCurrentPageNumber());
		// A tap at (100, 40) on slide 2 hits the link text; the popup's open item starts an intent
		// whose data is the link's target.
		touch(board, MotionEvent.ACTION_DOWN, 100, 40);
		touch(board, MotionEvent.ACTION_UP, 100, 40);
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.slide_link_open).performClick();
		Intent link = shadowOf(show).getNextStartedActivity();
		assertEquals("https://example.org/", link.getDataString());

		// End moves to slide 3. The tap at (150, 100) falls inside the video box, which spans 100
		// to 300 by 100 to 200 at the 10000-units-per-pixel scale, so the video plays in a frame
		// placed there.
		key(show, KeyEvent.KEYCODE_MOVE_END);
		touch(board, MotionEvent.ACTION_DOWN, 150, 100);
		touch(board, MotionEvent.ACTION_UP, 150, 100);
		idle();
		View frame = show.findViewById(R.id.videoframelayout);
		assertEquals(View.VISIBLE, show.findViewById(R.id.videoview).getVisibility());
		assertEquals(100f, frame.getX(), 0.5f);
		assertEquals(200, frame.getLayoutParams().width);
		assertEquals(UxSlideShowActivity.VIDEO_PLAYING, show.mStatus);
	}

	@Test
	public void unpluggingTheDisplayEndsTheShowAndInkIsOfferedForSaving() throws Exception {
		UxSlideShowActivity show = showFromEditor(0);
		// A plugged broadcast whose state is false ends the show.
		show.sendBroadcast(new Intent(UxSlideShowActivity.ACTION_HDMI_PLUGGED).putExtra("state", false));
		awaitFinish(show);

		show = showFromEditor(0);
		show.findViewById(R.id.pen_btn).performClick();
		stroke(show.findViewById(R.id.paintboard), 100, 300);
		show.onBackPressed();
		idle();
		// Ink is present, so Back asks about saving it; button2 writes a copy next to the
		// original, and the check below expects it as "talk (2).pptx".
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		question.findViewById(R.id.button2).performClick();
		awaitFinish(show);
		assertTrue(new File(folder.getRoot(), "talk (2).pptx").exists());

		show = showFromEditor(0);
		show.findViewById(R.id.pen_btn).performClick();
		stroke(show.findViewById(R.id.paintboard), 100, 300);
		show.onBackPressed();
		idle();
		// Cancelling the question ends the show without writing a further copy.
		ShadowDialog.getLatestDialog().cancel();
		awaitFinish(show);
		assertFalse(new File(folder.getRoot(), "talk (3).pptx").exists());
	}

	@Test
	public void navigationRules() throws Exception {
		UxSlideShowActivity show = showFromEditor(0);
		PaintBoardView board = show.findViewById(R.id.paintboard);
		// Previous on the first slide, a 150 px right-to-left swipe and a left-to-right swipe all
		// leave page 1; the first test advanced with a 300 px swipe.
		show.findViewById(R.id.previous_slide_button).performClick();
		swipe(board, 600, 450);
		assertEquals(1, mEngine.getCurrentPageNumber());
		swipe(board, 300, 600);
		assertEquals(1, mEngine.getCurrentPageNumber());
		// Slide 9 does not exist among the three, so digit 9 with Enter stays on page 1.
		key(show, KeyEvent.KEYCODE_9);
		key(show, KeyEvent.KEYCODE_ENTER);
		assertEquals(1, mEngine.getCurrentPageNumber());
		// Enter with no digits, then PageDown, ends on page 2.
		key(show, KeyEvent.KEYCODE_ENTER);
		key(show, KeyEvent.KEYCODE_PAGE_DOWN);
		assertEquals(2, mEngine.getCurrentPageNumber());
		// PageDown with Shift held does not move.
		show.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, 0, KeyEvent.META_SHIFT_ON));
		idle();
		assertEquals(2, mEngine.getCurrentPageNumber());
		// The first End reaches the last slide, and a second End finishes the show.
		key(show, KeyEvent.KEYCODE_MOVE_END);
		key(show, KeyEvent.KEYCODE_MOVE_END);
		awaitFinish(show);

		show = showFromEditor(0);
		key(show, KeyEvent.KEYCODE_MOVE_END);
		show.findViewById(R.id.next_slide_button).performClick();
		idle();
		View end = show.findViewById(R.id.end_slideshow);
		// A tap at x 700 on the end screen finishes the show.
		touch(end, MotionEvent.ACTION_DOWN, 700, 200);
		touch(end, MotionEvent.ACTION_UP, 700, 200);
		awaitFinish(show);

		show = showFromEditor(0);
		// Home while already on the first slide finishes the show.
		key(show, KeyEvent.KEYCODE_MOVE_HOME);
		awaitFinish(show);
	}

	/** The panel with its loading queue in view. */
	static class Probe extends UiSlideThumbnailPanel {
		Probe(UxSlideEditorActivity editor) {
			super(editor);
		}

		/**
		 * Returns the panel's own list, so clear() in the test empties the real loading queue.
		 */
		List<Integer> queue() {
			return m_anThumbnailLoadingQueue;
		}
	}

	private static void menu(ListView list, int position, int item) {
		// Turns the adapter position into a child index by subtracting the first visible position,
		// then clicks the item-th entry of the row's popup.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
		ViewGroup row = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		row.getChildAt(item).performClick();
		idle();
	}

	private String currentText() {
		// Selects all text on the current slide and reads it back, so the result shows which
		// slide's content is current.
		mEngine.selectAll();
		return mEngine.getSelectedString();
	}

	@Test
	public void thumbnailsFollowSelectAddDeleteDuplicateDragAndLayout() throws Exception {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		// Two seconds of looper time let every thumbnail load before the bitmaps are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView list = editor.findViewById(R.id.slide_thumbnail_list);
		assertEquals(3, list.getCount());
		for (int i = 0; i < 3; i++)
			assertTrue(((UiSlideThumbnailPanelBase.PageItem) list.getAdapter().getItem(i)).getThumbnailBitmap() != null);

		// Row 1 maps to page 2: rows count from 0 and pages from 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, mEngine.getCurrentPageNumber());
		// The first popup item on row 1 inserts an empty slide after it (4 rows, page 3, no text).
		// The second item on row 2 removes it, and the third item on row 1 copies slide 2 to page
		// 3.
		menu(list, 1, 0);
		assertEquals(4, list.getCount());
		assertEquals(3, mEngine.getCurrentPageNumber());
		assertEquals("", currentText());
		menu(list, 2, 1);
		assertEquals(3, list.getCount());
		assertEquals(3, mEngine.getPageCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		menu(list, 1, 2);
		assertEquals(4, list.getCount());
		assertEquals(3, mEngine.getCurrentPageNumber());
		assertEquals("Site", currentText());

		// A long click on row 0 starts a drag, and a release over row 2 drops the slide there:
		// page 3 now holds "Welcome" and row 2 is checked.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		View target = list.getChildAt(2);
		touch(list, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5);
		idle();
		assertEquals(3, mEngine.getCurrentPageNumber());
		assertEquals("Welcome", currentText());
		assertEquals(2, list.getCheckedItemPosition());

		// The fourth popup item on row 2 leaves the engine's layout slide at 2.
		menu(list, 2, 3);
		assertEquals(2, mEngine.getLayoutSlide());

		// The holder button toggles the list between gone and visible.
		editor.findViewById(R.id.slide_thumbnail_holder_button).performClick();
		idle();
		assertEquals(View.GONE, list.getVisibility());
		editor.findViewById(R.id.slide_thumbnail_holder_button).performClick();
		idle();
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	/**
	 * Builds a message with two ints in its data bundle; callers pass an empty key and 0 when they
	 * need only one.
	 */
	private static Message message(int what, String key1, int value1, String key2, int value2) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putInt(key1, value1);
		data.putInt(key2, value2);
		msg.setData(data);
		return msg;
	}

	@Test
	public void thumbnailIndexArithmetic() throws Exception {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		Probe panel = new Probe(editor);
		// createView builds one item per slide, so there are three items.
		panel.createView();
		assertEquals(3, panel.getItems().size());

		panel.queue().clear();
		// addQueue fills an empty queue with all three indices in an order that depends on its
		// argument: 1 gives 0, 1, 2 and 3 gives 0, 2, 1.
		panel.addQueue(1);
		assertEquals(Arrays.asList(0, 1, 2), panel.queue());
		panel.queue().clear();
		panel.addQueue(3);
		assertEquals(Arrays.asList(0, 2, 1), panel.queue());

		// Code -772 with nIndex 4 leaves the three items alone, while nIndex 3 removes one.
		panel.sendMessage(message(-772, "nIndex", 4, "", 0));
		idle();
		assertEquals(3, panel.getItems().size());
		panel.sendMessage(message(-772, "nIndex", 3, "", 0));
		idle();
		assertEquals(2, panel.getItems().size());

		// Code -773 from 1 to 3 keeps the count. After the move back, the items at positions 0 and
		// 2 hold indices 0 and 2, so the indices follow the positions.
		panel.sendMessage(message(-773, "nFrom", 1, "nTo", 3));
		idle();
		assertEquals(3, panel.getItems().size());
		panel.sendMessage(message(-773, "nFrom", 3, "nTo", 1));
		idle();
		assertEquals(0, panel.getItems().get(0).m_nIndex);
		assertEquals(2, panel.getItems().get(2).m_nIndex);
	}

	@Test
	public void theSlideNoteShowsTheCurrentSlidesNotesAndKeepsItsEdits() throws Exception {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		// The note of the current slide, slide 1, is shown; hiding it writes the edit back to the
		// engine.
		editor.showSlideNote(true);
		idle();
		assertTrue(editor.isSlideNoteShown());
		EditText note = editor.findViewById(R.id.edittext_slidenote_view);
		assertEquals("Say hello", note.getText().toString());
		note.setText("Say goodbye");
		editor.showSlideNote(false);
		idle();
		assertFalse(editor.isSlideNoteShown());
		assertEquals("Say goodbye", mEngine.getSlideNote(1));

		// a note the user ends with "..." is kept too
		editor.showSlideNote(true);
		idle();
		note.setText("Wait...");
		editor.showSlideNote(false);
		idle();
		assertEquals("Wait...", mEngine.getSlideNote(1));
		// each key typed past 1024 characters warns and is taken off again
		editor.showSlideNote(true);
		idle();
		// 1024 characters fill the note exactly. Each of the two further inserts is taken off
		// again, so the length stays 1024 and the latest toast shows the limit.
		note.setText("x".repeat(1024));
		note.setSelection(1024);
		note.getText().insert(1024, "y");
		note.getText().insert(1024, "y");
		assertEquals(1024, note.length());
		assertEquals(editor.getString(R.string.string_slidenote_max_length, "1024"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w393dp-h851dp-xxhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSlideShowsWholeBesideTheOpenThumbnailPanel() throws Exception {
		// The ad-free preference is set to false for this test alone, overriding @Before.
		PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", false);
		UxSlideEditorActivity editor = (UxSlideEditorActivity) launch(presentation("talk.pptx"));
		assertTrue(editor.checkPanelShown());
		Rect panel = new Rect();
		Rect slide = new Rect();
		editor.findViewById(R.id.slide_thumbnail_holder).getGlobalVisibleRect(panel);
		editor.findViewById(R.id.UiCoreView).getGlobalVisibleRect(slide);
		// The panel's right edge must not reach past the slide view's visible left edge.
		assertTrue(panel.right <= slide.left);
		// what the user sees of the slide's top holds its text
		View decor = editor.getWindow().getDecorView();
		// Needs the NATIVE graphics mode so that the drawn decor has real pixels to sample.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		int dark = 0;
		for (int x = panel.right; x < slide.right; x++)
			for (int y = slide.top; y < slide.centerY(); y++)
				dark += (screen.getPixel(x, y) & 0xFF) < 0x40 ? 1 : 0;
		assertTrue(dark > 0);
	}
}
