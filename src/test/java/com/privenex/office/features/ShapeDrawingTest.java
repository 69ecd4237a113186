/*
 * Tests ShapeDrawingView's stroke recognition. A view sized 400 by 400 px is added to a word
 * document. Strokes are replayed as touch events, and the popup that follows lists suggested shape
 * ids as button ids. A clicked button reports its id and the stroke's bounds to the listener, and
 * a touch outside the popup reports 0.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeDrawingTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Integer> mChosen = new ArrayList<>();
	private final List<Rect> mBounds = new ArrayList<>();

	/**
	 * The first point becomes ACTION_DOWN, the last ACTION_UP and every other point ACTION_MOVE,
	 * with event times 1 ms apart. A two-point stroke is just DOWN then UP.
	 */
	private static void stroke(ShapeDrawingView view, float[][] points) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.onTouchEvent(MotionEvent.obtain(now, now + i, action, points[i][0], points[i][1], 0));
		}
	}

	/** The suggestion window's buttons, by shape id. */
	private static List<Integer> suggestions(PopupWindow window) {
		// The popup content's first child holds a container whose first child is the row, and each
		// child in that row is one suggestion whose view id is a shape id.
		ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(0)).getChildAt(0);
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++)
			ids.add(row.getChildAt(i).getId());
		return ids;
	}

	@Test
	public void aDrawnShapeIsOfferedAndThePickReported() throws Exception {
		UxWordEditorActivity document = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "text"));
		ShapeDrawingView view = new ShapeDrawingView(document);
		((ViewGroup) document.findViewById(R.id.holder_layout_word_document_view)).addView(view, 400, 400);
		idle();
		view.setOnShapeSelectedListener((shape, bounds) -> {
			mChosen.add(shape);
			mBounds.add(bounds);
		});

		// A closed rectangle ending 2 px from its start. The expected bounds Rect(50, 50, 250,
		// 150) are the minimum and maximum of its x and y values.
		stroke(view, new float[][]{{50, 50}, {250, 50}, {250, 150}, {50, 150}, {50, 52}});
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		assertEquals(List.of(201, 301, 302), suggestions(window));
		window.getContentView().findViewById(301).performClick();
		assertFalse(window.isShowing());
		assertEquals(List.of(301), mChosen);
		assertEquals(new Rect(50, 50, 250, 150), mBounds.get(0));

		// a triangle, then a line; a dot offers nothing
		stroke(view, new float[][]{{50, 300}, {150, 100}, {250, 300}, {52, 300}});
		// The same window is reused for the next stroke, and the order of the ids is part of the
		// expectation.
		assertEquals(List.of(302, 2302, 301), suggestions(window));
		// Three nearly collinear points are expected to give a two-item suggestion list.
		stroke(view, new float[][]{{20, 20}, {120, 30}, {300, 40}});
		assertEquals(List.of(101, 419), suggestions(window));
		// a touch outside turns the suggestions down
		window.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		// Dismissing by an outside touch reports 0 after the earlier 301.
		assertFalse(window.isShowing());
		assertEquals(List.of(301, 0), mChosen);
		// A stroke of only 2 px is expected to leave the popup closed.
		stroke(view, new float[][]{{20, 20}, {22, 21}});
		assertFalse(window.isShowing());
	}
}
