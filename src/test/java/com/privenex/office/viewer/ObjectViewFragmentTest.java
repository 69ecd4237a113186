package com.privenex.office.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.reader.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObjectViewFragmentTest {

	private static float[] values(ObjectView view) {
		float[] f = new float[9];
		view.getImageMatrix().getValues(f);
		return f;
	}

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
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void pinch(ObjectView view, float from, float to) {
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 100 + from, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 100, 100 + to, 100);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 100 + to, 100);
		touch(view, MotionEvent.ACTION_UP, 120, 100);
	}

	@Test
	public void theFileIsShownFittedZoomsAndIsDeletedOnDestroy() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/polarisTemp/temp.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
		AppCompatActivity activity = controller.get();
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, new ObjectViewFragment()).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		ObjectView view = activity.findViewById(R.id.object_view);
		assertEquals(800, view.getDrawable().getIntrinsicWidth());
		// fitted to the 320 px width and centred in the 470 px height
		assertEquals(0.4f, values(view)[Matrix.MSCALE_X], 0.001f);
		assertEquals(155f, values(view)[Matrix.MTRANS_Y], 0.001f);

		pinch(view, 50, 150);
		assertEquals(1.2f, values(view)[Matrix.MSCALE_Y], 0.001f);
		// beyond 4x the last accepted zoom stays
		pinch(view, 10, 200);
		assertEquals(1.2f, values(view)[Matrix.MSCALE_Y], 0.001f);
		assertFalse(activity.isFinishing());

		// a tap closes the viewer
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		assertFalse(file.exists());
	}
}
