package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

/** Starts the app from its launcher, as a tap on its icon does, and feeds it sensors. */
final class App {

	private App() {
	}

	static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	/** A phone's sensors: screen_fgm takes the first magnetic and proximity sensor. */
	static void addSensors(int... types) {
		for (int type : types) {
			// Only missing types are added, so calling this again does not add a second sensor
			// that send would not use.
			if (sensors().getSensorList(type).isEmpty()) {
				sensors().addSensor(org.robolectric.shadows.ShadowSensor.newInstance(type));
			}
		}
	}

	static void send(int type, float... values) {
		// Takes the first sensor of the type; addSensors must have added one, or get(0) throws.
		Sensor sensor = sensors().getSensorList(type).get(0);
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build(), sensor);
	}

	/** Splash_activity, then the main screen it opens. */
	static main launch() {
		return start().get();
	}

	/** As launch, keeping the main screen's lifecycle in hand. */
	static ActivityController<main> start() {
		addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PROXIMITY);
		// sensibilita is static and carries over between tests, so every launch starts from 10.
		screen_fgm.sensibilita = 10;
		Activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
		// Also checks that the splash started the main screen.
		ActivityController<main> m = controller(splash, main.class);
		assertTrue(splash.isFinishing());
		return m;
	}

	/** The activity that `from` started last, built from that intent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		return controller(from, type).get();
	}

	static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
		// Taking the intent removes it, so a later call sees the next one, or null if none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the activity is fully shown.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Click handlers may post work to the main looper; idle runs it before the next check.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
