/*
 * Writes a 640 by 320 PNG to a fixed temporary path in external storage, opens a word editor over
 * a generated docx and adds ObjectViewFragment over its content. The test then reads the image
 * matrix to check centring at scale 1, pinch zoom and its upper limit, a tap that closes the
 * editor, and the file's deletion when the fragment is removed. NATIVE graphics mode makes PNG
 * encoding and decoding real. The qualifiers fix the screen size that the centring numbers depend
 * on.
 */
package com.privenex.office.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privenex.office.features.Docs;
import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-port-xxhdpi")
public class ObjectViewFragmentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the 9 matrix entries in row-major order, indexed by the Matrix.MSCALE_X style
	 * constants.
	 */
	private static float[] values(ObjectView view) {
		float[] f = new float[9];
		view.getImageMatrix().getValues(f);
		return f;
	}

	/**
	 * xy holds one x, y pair per pointer, and the pointers get ids 0, 1 and so on.
	 */
	private static void touch(ObjectView view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// After the pointer arrays come meta state 0, button state 0, x and y precision 1, device
		// 0, edge flags 0, source 0 and flags 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void pinch(ObjectView view, float from, float to) {
		// Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
		// to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger lands `from` pixels right of the first and then moves to `to` pixels,
		// so the span grows by to / from, for example 150 / 50 = 3.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 100 + from, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 100, 100 + to, 100);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 100 + to, 100);
		touch(view, MotionEvent.ACTION_UP, 120, 100);
	}

	@Test
	public void theFileIsShownOverTheWordEditorZoomsAndIsDeletedOnDestroy() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/polarisTemp/temp.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The editor only provides the activity the fragment is shown over; the document holds the
		// text "text".
		UxWordEditorActivity editor = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "text"));
		ObjectViewFragment fragment = new ObjectViewFragment();
		// The framework fragment manager and commitNow create the view at once, before the
		// assertions read it.
		editor.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		Docs.idle();

		ObjectView view = fragment.getView().findViewById(R.id.object_view);
		assertEquals(640, view.getDrawable().getIntrinsicWidth());
		// smaller than the 1179x2553 px view: shown at its size, centred
		assertEquals(1f, values(view)[Matrix.MSCALE_X], 0.001f);
		// Worked centring: the xxhdpi width of 393 dp is 1179 pixels, and (1179 − 640) / 2 =
		// 269.5.
		assertEquals(269.5f, values(view)[Matrix.MTRANS_X], 0.001f);

		pinch(view, 50, 150);
		// A span growing from 50 to 150 pixels zooms by 3.
		assertEquals(3f, values(view)[Matrix.MSCALE_Y], 0.001f);
		// beyond 4x the last accepted zoom stays
		pinch(view, 10, 200);
		// A span ratio of 200 / 10 = 20 goes past the limit, and the scale stays at 3 rather than
		// being clamped to 4.
		assertEquals(3f, values(view)[Matrix.MSCALE_Y], 0.001f);
		// Pinching alone does not close the viewer.
		assertFalse(editor.isFinishing());

		// a tap closes the viewer
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
		// Down and up at the same point count as a tap, which finishes the editor.
		assertTrue(editor.isFinishing());

		editor.getFragmentManager().beginTransaction().remove(fragment).commitNow();
		// Removing the fragment deletes the PNG it showed.
		assertFalse(file.exists());
	}
}
