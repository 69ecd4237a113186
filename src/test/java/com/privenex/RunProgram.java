package com.privenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.privenex.service.launcher.ActLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program as Android would: the Application, then ActLauncher with the launcher intent,
 * or with an ACTION_VIEW intent for the file given as -Dfile=PATH. Each activity that is started
 * is followed; its class is printed and its screen saved as target/screens/N-Class.png.
 * Run: mvn test -Dtest=RunProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dfile=PATH]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunProgram {

	@Test
	public void run() throws Exception {
		String file = System.getProperty("file");
		Intent intent = file == null || file.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file)));
		Class<? extends Activity> next = ActLauncher.class;
		File screens = new File("target/screens");
		screens.mkdirs();
		for (int step = 1; next != null && step <= 10; step++) {
			Activity activity = Robolectric.buildActivity(next, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			System.out.println("RunProgram: " + activity.getClass().getName());
			save(activity, new File(screens, step + "-" + activity.getClass().getSimpleName() + ".png"));
			intent = shadowOf(activity).getNextStartedActivity();
			next = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
	}

	private static void save(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
