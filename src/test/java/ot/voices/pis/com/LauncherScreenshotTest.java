/*
 * Launches the app as from its icon, checks that the graph view is the first child of layout1,
 * feeds two magnetic readings and runs 50 ms of the main looper. It then lays the window out at
 * 480 by 800 and draws it into a PNG under target.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher and saves what the screen shows as target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenshotTest {

	@Test
	public void theLauncherOpensTheGraphScreen() throws Exception {
		main activity = App.launch();
		assertTrue(((ViewGroup) activity.findViewById(R.id.layout1)).getChildAt(0) instanceof LineGraphView);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 20, 30, 40);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 60, 10, 45);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		View root = activity.getWindow().getDecorView();
		// Measuring and laying out the decor view by hand fixes it at the bitmap's 480 by 800
		// before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A non-empty file shows that compress wrote the image.
		assertTrue(png.length() > 0);
	}
}
