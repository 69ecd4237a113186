/*
 * Robolectric tests of the screen brightness slider and the screen filter panels in an opened word
 * document. openDocument zips a minimal docx into a temporary folder and launches it through
 * Docs.launch, which adds its controller to mOpened so that @After can destroy it. The tests reach
 * both panels through the activity's getScreenManager, drive the slider with synthesized touches,
 * and read the engine's page background colour through pageColor. On the phone configuration the
 * brightness panel is itself the ribbon unit, while tablet qualifiers make the ribbon open the
 * panels as fragments through UiNavigationController.
 */
package com.privenex.office.screenfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;
import com.privenex.office.features.Docs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiScreenPanelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every controller launched during a test; each is destroyed after the test so that no
	 * activity outlives it.
	 */
	private final List<ActivityController<?>> mOpened = new ArrayList<>();

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : mOpened)
			controller.destroy();
	}

	/** A word document opened from home as another app does. */
	private UxOfficeBaseActivity openDocument() throws Exception {
		// A zip holding one document part with one text run, enough for the file to open as a word
		// document.
		File file = Docs.zip(folder.newFile("report.docx"), "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>Text</w:t></w:r></w:p></w:body></w:document>");
		return (UxOfficeBaseActivity) Docs.launch(file, mOpened);
	}

	private static View ribbonUnit(UxOfficeBaseActivity document, RibbonCommandEvent event) {
		// Searches only the current tab, and only getRibbonUnits(0) of each group; returns null
		// when the event is not there.
		for (AbstractRibbonGroup<?> group : document.getRibbonProvider().getCurrentTab().getGroups())
			for (IRibbonUnit unit : group.getRibbonUnits(0))
				if (unit.getRibbonCommandEvent() == event) return unit.getView();
		return null;
	}

	private static void drag(View bar, float... xs) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first x is a press, the last a release, and any in between are moves, all at y
			// 10 with event times one millisecond apart; with two xs the bar sees only a press and
			// a release.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, xs[i], 10, 0));
		}
	}

	private static int pageColor() {
		return CoCoreFunctionInterface.getInstance().getProperties().dwPageBgColor;
	}

	@Test
	public void theSliderSetsTheWindowBrightnessAndTheTextureAlpha() throws Exception {
		// Written before the document opens, so the bar reads this value when it is created.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		UxOfficeBaseActivity document = openDocument();
		// the phone's ribbon row is the activity's one slider
		UiScreenBrightContainer panel = document.getScreenManager().getScreenBrightContainer();
		assertSame(panel, ribbonUnit(document, RibbonCommandEvent.SCREEN_BRIGHT));
		assertEquals(View.VISIBLE, panel.findViewById(R.id.title).getVisibility());

		// the bar starts at the system brightness, 128 of 255, and leaves the window alone
		UiScreenBrightSeekBar bar = (UiScreenBrightSeekBar) panel.getChildAt(1);
		// The assertion reads progress as a percentage: 128 / 255 is about 0.502, which gives 50.
		assertEquals(50, bar.getProgress());
		// -1 is the window's "no override" brightness value, so merely opening the panel leaves
		// the system brightness in charge.
		assertEquals(-1f, document.getWindow().getAttributes().screenBrightness, 0f);

		// the ribbon's group may be folded away: the panel is laid out as the phone's panel shows it
		panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 480, 200);
		// The track excludes the padding, so a fraction f of the bar lies at x = left + f * width.
		int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
		// A press at the midpoint and a release at 30 percent: both the window brightness and the
		// texture's alpha follow the final position, 0.3.
		drag(bar, left + width / 2f, left + width * 0.3f);
		assertEquals(0.3f, document.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(0.3f, document.findViewById(R.id.texture_img).getAlpha(), 0.001f);
		// past either end the bar stops at its bounds
		drag(bar, left, left + width + 50);
		assertEquals(1f, document.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(1f, document.findViewById(R.id.texture_img).getAlpha(), 0f);
		drag(bar, left, left - 50);
		assertEquals(0f, document.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void theFiltersColourTheEngineOrLayPaperOverTheDocument() throws Exception {
		UxOfficeBaseActivity document = openDocument();
		UiScreenManager manager = document.getScreenManager();
		UiScreenFilterContainer panel = manager.getScreenFilterContainer();
		View texture = document.findViewById(R.id.texture_img);
		// The paper texture stays hidden until a paper filter is chosen.
		assertEquals(View.GONE, texture.getVisibility());
		assertTrue(panel.findViewById(R.id.filter_none).isSelected());

		// A colour filter sets the engine's page colour, and the choice is exclusive: "none" loses
		// its selection.
		panel.findViewById(R.id.filter_beige).performClick();
		assertEquals(0xFFF4ECD8, pageColor());
		assertFalse(panel.findViewById(R.id.filter_none).isSelected());
		// A paper filter keeps the page white and shows the texture overlay on top instead of
		// colouring the page.
		panel.findViewById(R.id.filter_paper1).performClick();
		assertEquals(Color.WHITE, pageColor());
		assertEquals(View.VISIBLE, texture.getVisibility());
		assertFalse(panel.findViewById(R.id.filter_beige).isSelected());
		// Choosing "none" restores white and hides the texture again.
		panel.findViewById(R.id.filter_none).performClick();
		assertEquals(Color.WHITE, pageColor());
		assertEquals(View.GONE, texture.getVisibility());
		panel.findViewById(R.id.filter_dark_gray).performClick();
		assertEquals(0xFF3C3C3C, pageColor());

		// emptied and asked for again, the panel comes back with the last choice
		panel.removeAllViews();
		// The container comes back from the manager with dark gray selected, so the choice is kept
		// outside the removed views.
		assertTrue(manager.getScreenFilterContainer().findViewById(R.id.filter_dark_gray).isSelected());
	}

	@Test
	@Config(qualifiers = "sw600dp-w1280dp-h800dp")
	public void aTabletsRibbonOpensTheActivitysPanels() throws Exception {
		UxOfficeBaseActivity document = openDocument();
		ribbonUnit(document, RibbonCommandEvent.SCREEN_FILTER).performClick();
		// The ribbon click opens the panel through posted work; idling the main looper runs it
		// before attachment is checked.
		shadowOf(Looper.getMainLooper()).idle();
		UiScreenFilterContainer filters = document.getScreenManager().getScreenFilterContainer();
		assertTrue(filters.isAttachedToWindow());
		filters.findViewById(R.id.filter_beige).performClick();
		assertEquals(0xFFF4ECD8, pageColor());
		filters.findViewById(R.id.filter_none).performClick();
		assertEquals(Color.WHITE, pageColor());

		// Dismissing the filter fragment first lets the brightness fragment become the top
		// fragment that is checked below.
		UiNavigationController.getInstance().dismiss(false);
		shadowOf(Looper.getMainLooper()).idle();
		ribbonUnit(document, RibbonCommandEvent.SCREEN_BRIGHT).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("UiScreenBrightFragment", UiNavigationController.getInstance().getTopFragmentClassName());
		assertTrue(document.getScreenManager().getScreenBrightContainer().isAttachedToWindow());
	}
}
