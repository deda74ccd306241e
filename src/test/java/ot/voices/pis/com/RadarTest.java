/*
 * Exercises the radar screen under Robolectric. It opens the screen from the main screen and
 * creates its renderer's surface on a separate thread. It then feeds magnetic and accelerometer
 * readings and checks how each frame sets the needle's rotation, the scale of sfera1 to sfera3 and
 * the camera's height. Private fields of the screen, the renderer and scene objects are read by
 * reflection. Closing the screen must leave no sensor listener behind.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rajawali.ATransformable3D;
import rajawali.BaseObject3D;
import rajawali.renderer.RajawaliRenderer;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {

	@Test
	public void theSceneTurnsTheNeedleAndFollowsTheSensors() throws Exception {
		// Registered before the app starts, so the accelerometer is present from the first screen
		// on.
		App.addSensors(Sensor.TYPE_ACCELEROMETER);
		main m = App.launch();
		App.tap(m, R.id.radar);
		ActivityController<treddi> screen = App.controller(m, treddi.class);
		treddi radar = screen.get();
		final treddiRender render = (treddiRender) get(treddi.class, radar, "mRenderer");

		// The surface callbacks come from the GL thread.
		Thread gl = new Thread(new Runnable() {
			@Override
			public void run() {
				render.onSurfaceCreated(null, null);
			}
		});
		gl.start();
		// Joining waits for surface creation to finish before idle runs the main looper. The
		// loader check below needs both steps.
		gl.join();
		App.idle();
		assertEquals(View.GONE, radar.mLoader.getVisibility());
		BaseObject3D needle = (BaseObject3D) get(treddiRender.class, render, "agobussola");
		BaseObject3D dial = (BaseObject3D) get(treddiRender.class, render, "bussola");
		assertEquals(1, ((java.util.List<?>) get(BaseObject3D.class, dial, "mTextures")).size());
		// Five objects are expected in the scene. Any change to what the renderer adds must update
		// this count.
		assertEquals(5, ((java.util.List<?>) get(RajawaliRenderer.class, render, "mChildren")).size());

		App.send(Sensor.TYPE_MAGNETIC_FIELD, 50, -100, 9);
		App.send(Sensor.TYPE_ACCELEROMETER, 10, 0, 0);
		render.onDrawFrame(null);
		render.onDrawFrame(null);
		assertEquals(-6, needle.getRotZ(), 1e-6);
		assertEquals(0.4f, scale(render, "sfera1"), 1e-6);
		assertEquals(0.8f, scale(render, "sfera2"), 1e-6);
		assertEquals(0f, scale(render, "sfera3"), 1e-6);
		// gravity after one step: 2 on x; camera y = 30 + (10 - 2 * 5) / 2
		ATransformable3D camera = (ATransformable3D) get(RajawaliRenderer.class, render, "mCamera");
		assertEquals(0, camera.getPosition().x, 1e-5);
		// After the first step, gravity x is 2 and the reading x is 10. That gives 10 - 2 * 5 = 0,
		// so the camera stays at y = 30.
		assertEquals(30, camera.getPosition().y, 1e-5);
		App.send(Sensor.TYPE_ACCELEROMETER, 0, 0, 0); // gravity 1.6 on x: y = 30 + (0 - 1.6 * 5) / 2
		render.onDrawFrame(null);
		assertEquals(26, camera.getPosition().y, 1e-5);

		// Read before the screen is torn down, so the check below tests the listener that was
		// actually in use.
		SensorEventListener magnetic = treddi.magneticoListener;
		screen.pause().stop().destroy();
		assertFalse(App.sensors().hasListener(radar));
		assertFalse(App.sensors().hasListener(magnetic));
	}

	/**
	 * The x component is enough here, because setScale sets all three axes to one value.
	 */
	private static float scale(treddiRender render, String sphere) throws Exception {
		return ((ATransformable3D) get(treddiRender.class, render, sphere)).getScale().x;
	}

	/**
	 * getDeclaredField does not search superclasses, so callers pass the class that declares the
	 * field, such as RajawaliRenderer for mChildren. Another class gives NoSuchFieldException.
	 */
	private static Object get(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
