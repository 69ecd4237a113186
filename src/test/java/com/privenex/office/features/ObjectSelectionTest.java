/*
 * Robolectric tests of object selection in the slide editor. The setup builds a one-slide deck
 * holding three objects, launches it through Docs, and registers a listener that appends every
 * type change to mHeard, with -1 standing for "same type again". Tests first locate objects with
 * find, which sweeps taps across the screen. They then check the object handler's type, its
 * rectangle, the inline menu and the action-bar subtitle. The last test skips the touch path and
 * feeds hand-built EDITOR_OBJECT_POINTARRAY values straight into setObjectInfo.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;

import com.privenex.office.common.EvEditorObjectProc;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectSelectionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UxSlideEditorActivity mEditor;
	/**
	 * Object handler taken once from the launched editor; every test reads types, rectangles and
	 * multi-selection info from it.
	 */
	private EvEditorObjectProc mObjects;
	/** What the listener heard: the new type, or -1 for the same type. */
	private final List<Integer> mHeard = new ArrayList<>();

	/**
	 * Builds one spTree element with the given offset and a fixed extent of 4000000 by 3000000.
	 */
	private static String object(String tag, String inner, int x, int y) {
		return "<p:" + tag + ">" + inner + "<a:off x=\"" + x + "\" y=\"" + y + "\"/><a:ext cx=\"4000000\" cy=\"3000000\"/></p:" + tag + ">";
	}

	/** One slide holding a picture, a shape and a table, side by side and below. */
	@Before
	public void openSlide() throws Exception {
		// The picture ends at x 4000000, before the shape starts at 5000000, and ends at y
		// 3000000, before the table starts at 3500000, so the three objects never overlap.
		String slide = "<p:sld><p:cSld><p:spTree>" + object("pic", "", 0, 0) + object("sp", "", 5000000, 0)
				+ object("graphicFrame", "<a:tbl/>", 0, 3500000) + "</p:spTree></p:cSld></p:sld>";
		mEditor = (UxSlideEditorActivity) Docs.launch(Docs.zip(folder.newFile("objects.pptx"),
				"ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>",
				"ppt/slides/slide1.xml", slide));
		mObjects = (EvEditorObjectProc) mEditor.getObjectHandler();
		// Registered before any tap, so every notification from the first find onward lands in
		// mHeard.
		mObjects.addOnObjectChangedListener(new EvObjectProc.OnObjectChangedListener() {
			@Override
			public void onObjectTypeChanged(int objectType) {
				mHeard.add(objectType);
			}

			@Override
			public void onObjectChangedToSameType() {
				mHeard.add(-1);
			}
		});
	}

	/** Taps the slide until the engine reports an object of the type selected; returns where. */
	private Point find(int type) {
		// Rows run from y 20 to 790 and columns from x 20 to 590, both in steps of 10, which is 78
		// × 58 = 4524 taps at most. Taps that select another object still notify the listener, so
		// mHeard can hold earlier entries. A type that is never reached throws an AssertionError.
		for (int y = 20; y < 800; y += 10)
			for (int x = 20; x < 600; x += 10) {
				mEditor.onSingleTap(x, y);
				if (mObjects.getObjectType() == type) {
					// Idling happens only after the matching tap, so the caller's assertions see
					// the work that selection queued.
					idle();
					return new Point(x, y);
				}
			}
		throw new AssertionError("no object of type " + type);
	}

	private void tap(Point at) {
		mEditor.onSingleTap(at.x, at.y);
		idle();
	}

	/** The inline menu shown is an object's: DELETE among its buttons, no text commands. */
	private static void assertObjectMenu() {
		// Relies on the inline menu being the most recent popup. Buttons are tagged with their
		// FunctionType ordinal.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(menu.findViewWithTag(FunctionType.DELETE.ordinal()).isEnabled());
		assertNull(menu.findViewWithTag(FunctionType.SELECT_ALL.ordinal()));
	}

	@Test
	@Config(qualifiers = "w393dp-h851dp-xxhdpi")
	public void aTappedObjectReachesTheEditorWithItsMenuAndATapBesideClearsIt() {
		Point picture = find(5);
		// Only the last notification is checked, because the sweep may have passed over other
		// objects first.
		assertEquals(5, (int) mHeard.get(mHeard.size() - 1));
		assertNotNull(mObjects.getActuallObjectRect());
		assertTrue(mEditor.isInlinePopupShowing());
		assertObjectMenu();

		mHeard.clear();
		// Tapping the already-selected object must produce exactly one same-type notification and
		// nothing else.
		tap(picture);
		assertEquals(List.of(-1), mHeard);
		find(6);
		assertObjectMenu();

		// (2, 2) lies above and left of where every find sweep starts. A tap there is expected to
		// select nothing, reported as type 0.
		mEditor.onSingleTap(2, 2);
		idle();
		assertEquals(0, mObjects.getObjectType());
		assertNull(mObjects.getActuallObjectRect());
		assertFalse(mEditor.isInlinePopupShowing());
	}

	@Test
	@Config(qualifiers = "w393dp-h851dp-xxhdpi")
	public void deleteInTheObjectMenuTakesTheObjectOffTheSlide() {
		Point picture = find(5);
		// The document is expected to be unmodified right after opening, so the later true can
		// only come from the delete.
		assertFalse(CoCoreFunctionInterface.getInstance().isDocumentModified());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(FunctionType.DELETE.ordinal()).performClick();
		idle();
		assertTrue(CoCoreFunctionInterface.getInstance().isDocumentModified());
		assertEquals(0, mObjects.getObjectType());
		assertFalse(mEditor.isInlinePopupShowing());
		// Tapping the deleted object's spot now selects nothing, and find(6) shows the shape is
		// still there.
		tap(picture);
		assertEquals(0, mObjects.getObjectType());
		find(6);
	}

	@Test
	public void multiSelectionReportsItsKindCountAndGrouping() {
		Point table = find(4);
		Point shape = find(6);
		Point picture = find(5);
		// The last find left type 5 selected, so the tap on the shape adds a second object. That
		// gives the multi type 113 and a count of 2.
		mObjects.setMultiSelectionMode(true);
		mHeard.clear();
		tap(shape);
		assertEquals(113, mObjects.getObjectType());
		assertEquals(List.of(113), mHeard);
		assertEquals(2, mObjects.getMultiInfo().nObjectCount);
		assertTrue(mObjects.isGroupEnable() && mObjects.isMultiRotatable());
		assertEquals("2 objects selected", mEditor.getSupportActionBar().getSubtitle());

		// A third object that includes the table turns both grouping and multi-rotation off.
		tap(table);
		assertEquals(3, mObjects.getMultiInfo().nObjectCount);
		assertFalse(mObjects.isGroupEnable() || mObjects.isMultiRotatable());

		// leaving two objects out ends the multi-selection: one picture again
		tap(shape);
		// Tapping the shape and the table again takes them out, leaving one object of type 5 with
		// no subtitle. A last tap on it clears the selection.
		tap(table);
		assertEquals(5, mObjects.getObjectType());
		assertNull(mEditor.getSupportActionBar().getSubtitle());
		tap(picture);
		assertEquals(0, mObjects.getObjectType());
	}

	/**
	 * Builds a point array with the given type and object count and an end point of (50, 50).
	 */
	private static EV.EDITOR_OBJECT_POINTARRAY range(int type, int count) {
		EV.EDITOR_OBJECT_POINTARRAY range = new EV.EDITOR_OBJECT_POINTARRAY();
		range.ptObjRange.nObjectType = type;
		range.ptObjRange.endPoint.set(50, 50);
		range.nMultiObj = count;
		return range;
	}

	@Test
	public void typesAreMaskedMappedAndOverlargeSelectionsReported() {
		// 0x1003 is expected to come back as 3, so the 0x1000 bit is dropped from the stored type.
		mObjects.setObjectInfo(range(0x1003, 1));
		assertEquals(3, mObjects.getObjectType());
		assertFalse(mObjects.isGrouped());

		// Type 10 is expected to read as a grouped object.
		mObjects.setObjectInfo(range(10, 1));
		assertTrue(mObjects.isGrouped());

		// more than 20 objects: the editor says so
		mObjects.setObjectInfo(range(9, 21));
		// Type 9 with a count of 21 is expected to become the multi type 113 and to raise the
		// objects_too_many toast.
		assertEquals(113, mObjects.getObjectType());
		assertEquals(mEditor.getString(com.privenex.office.reader.team.R.string.objects_too_many), ShadowToast.getTextOfLatestToast());

		// a type of no kind leaves the object as it was for the listeners, then clears it
		mHeard.clear();
		// The listener still hears the raw 999, while the stored type afterward is 0.
		mObjects.setObjectInfo(range(999, 1));
		assertEquals(List.of(999), mHeard);
		assertEquals(0, mObjects.getObjectType());
	}
}
