/*
 * Robolectric tests of the main screen, each launched by App.start with a magnetic and a proximity
 * sensor and a sensitivity of 10. They drive the screen_fgm fragment through fake sensor events
 * and taps, then check its static graph data, zero point and settings, the values kept through
 * writefile, and the intents the screen starts. screen_fgm and galleria keep static state that
 * outlives a test, which is why the automatic-mode test clears its flag at the end.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<main> screen;
	private main activity;

	@Before
	public void start() {
		// The controller is kept so that a test can pause, stop and resume the screen, as the
		// graph-loop test does.
		screen = App.start();
		activity = screen.get();
	}

	@Test
	public void magneticReadingsMoveTheThreeTraces() {
		assertTrue(((android.view.ViewGroup) App.view(activity, R.id.layout1)).getChildAt(0) instanceof LineGraphView);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 7, 7, 7); // the zero point
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 207, 7, 7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		// Each of the 150 points of a trace carries a sine of amplitude 1000 at phase 0.2 times (i
		// + 1), negated for y; subtracting it leaves the part the readings added.
		double v = 0;
		for (int i = 0; i < 150; i++) {
			v += 0.2;
			// x reads 200 over the zero point: its noise band is 20, so it adds 180 to 379.
			double x = screen_fgm.data[i].valueY - Math.sin(v) * 1000;
			assertTrue("x " + x, x > 179.99 && x < 380);
			// y reads 0, under the sensitivity: it adds -3.
			assertEquals(-3, screen_fgm.data1[i].valueY - Math.sin(-v) * 1000, 1e-6);
		}
	}

	@Test
	public void barsSaveTheirSettingsAndTheNextStartRestoresThem() {
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 0); // the bars' listeners are set by a reading
		SeekBar sens = (SeekBar) App.view(activity, R.id.barrasensibilita);
		SeekBar auto = (SeekBar) App.view(activity, R.id.autoscatto);
		sens.setProgress(4);
		// onStopTrackingTouch is called by hand, as when a finger lifts off the bar; the new value
		// is then expected both in screen_fgm.sensibilita and in the sense setting.
		shadowOf(sens).getOnSeekBarChangeListener().onStopTrackingTouch(sens);
		assertEquals(4, screen_fgm.sensibilita);
		assertEquals("4", writefile.read("sense", activity));
		auto.setProgress(12);
		shadowOf(auto).getOnSeekBarChangeListener().onStopTrackingTouch(auto);
		assertEquals("300", text(R.id.testoautoscatto)); // 20 or less leaves the label
		// A setting of 12 is expected to be stored as 21, and 640 to be stored as it is.
		assertEquals("21", writefile.read("autosc", activity));
		auto.setProgress(640);
		shadowOf(auto).getOnSeekBarChangeListener().onStopTrackingTouch(auto);
		assertEquals("640", writefile.read("autosc", activity));

		// A new launch must read both settings back, so the bars and their labels show 4 and 640.
		activity = App.launch();
		assertEquals(4, ((SeekBar) App.view(activity, R.id.barrasensibilita)).getProgress());
		assertEquals("4", text(R.id.testosensibilita));
		assertEquals(640, ((SeekBar) App.view(activity, R.id.autoscatto)).getProgress());
		assertEquals("640", text(R.id.testoautoscatto));

		writefile.write("autosc", "20", activity);
		activity = App.launch();
		// A stored 20, written straight through writefile, shows as 21 on the next start.
		assertEquals("21", text(R.id.testoautoscatto));

		String longNote = new String(new char[400]).replace('\0', '7');
		writefile.write("autosc", longNote, activity);
		assertEquals(longNote, writefile.read("autosc", activity));

		// Both stored values are now unusable, the sense text not a number and the 400-digit
		// autosc value too large for an int, and the next start is expected to show the defaults
		// 10 and 300.
		writefile.write("sense", "loud", activity);
		activity = App.launch();
		assertEquals(10, ((SeekBar) App.view(activity, R.id.barrasensibilita)).getProgress());
		assertEquals(300, ((SeekBar) App.view(activity, R.id.autoscatto)).getProgress());
	}

	@Test
	public void resetTakesTheLatestReadingAndResetTwoTwiceIt() {
		// The first reading is the zero point, so the second gives 40 - 10 = 30 for x.
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 10, 10, 10);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 40, 25, -30);
		assertEquals(30, (int) screen_fgm.sensoreMx);
		// Reset takes the latest reading, (40, 25, -30), as the zero point, so the same reading
		// then gives 0 on each axis.
		App.tap(activity, R.id.reset);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 40, 25, -30);
		assertEquals(0, (int) screen_fgm.sensoreMx);
		assertEquals(0, (int) screen_fgm.sensoreMy);
		assertEquals(0, (int) screen_fgm.sensoreMz); // a negative zero point is subtracted too
		// The results fit a zero point of twice the reading, (80, 50, -60): 40 - 80 = -40, 25 - 50
		// = -25 and -30 + 60 = 30.
		App.tap(activity, R.id.reset2);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 40, 25, -30);
		assertEquals(-40, (int) screen_fgm.sensoreMx);
		assertEquals(-25, (int) screen_fgm.sensoreMy);
		assertEquals(30, (int) screen_fgm.sensoreMz);
	}

	@Test
	public void theGraphLoopStopsWithTheScreenAndStartsAgainWithIt() {
		// Once paused and stopped, the graph loop must leave data[0] the same object over 30 ms of
		// looper time; after resuming, data[0] must be set.
		screen.pause().stop();
		GraphView.GraphViewData first = screen_fgm.data[0];
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertSame(first, screen_fgm.data[0]);
		screen.start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertNotNull(screen_fgm.data[0]);
	}

	@Test
	public void aPhoneWithoutAProximitySensorStillShowsTheGraph() {
		// With the proximity sensor removed, a fresh launch from the splash screen must still
		// build the graph.
		App.sensors().removeSensor(App.sensors().getSensorList(Sensor.TYPE_PROXIMITY).get(0));
		activity = App.open(Robolectric.buildActivity(Splash_activity.class).setup().get(), main.class);
		assertTrue(((android.view.ViewGroup) App.view(activity, R.id.layout1)).getChildAt(0) instanceof LineGraphView);
	}

	@Test
	public void proximityZeroPaintsTheGraphRed() {
		// A proximity of 0 paints layout1 red; a reading of 5 makes it transparent again.
		App.send(Sensor.TYPE_PROXIMITY, 0);
		assertEquals(Color.RED, ((ColorDrawable) App.view(activity, R.id.layout1).getBackground()).getColor());
		App.send(Sensor.TYPE_PROXIMITY, 5);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) App.view(activity, R.id.layout1).getBackground()).getColor());
	}

	@Test
	public void aReadingOverTheThresholdOpensTheRecorderInAutomaticMode() {
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 0);
		// The threshold is strict: 300 on one axis leaves automatic mode off, while 301 turns it
		// on, finishes the main screen and starts entity.
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 300, 0);
		assertFalse(screen_fgm.automatico); // not over 300
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 301);
		assertTrue(screen_fgm.automatico);
		assertTrue(activity.isFinishing());
		assertEquals(entity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 302);
		assertNull(shadowOf(activity).getNextStartedActivity()); // one launch only
		// automatico is static, so it is cleared here to keep it from reaching other tests.
		screen_fgm.automatico = false;
	}

	@Test
	public void theCameraPhotoShowsInThePreview() throws Exception {
		// A phone's media provider turns the file:// output into a content:// one for the camera.
		org.robolectric.Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ImageView preview = (ImageView) App.view(activity, R.id.test);
		Drawable before = preview.getDrawable();
		App.tap(activity, R.id.camera);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The tap must already have made exactly one IMG_<digits>.jpg in evpvoice/evpphoto and
		// passed its path to the provider's call.
		File[] photos = new File(android.os.Environment.getExternalStorageDirectory(), "evpvoice/evpphoto").listFiles();
		assertEquals(1, photos.length);
		File photo = photos[0];
		assertTrue(photo.getName().matches("IMG_\\d+\\.jpg"));
		assertEquals(photo.getPath(), MediaProvider.scanned);
		// The test writes a 40 by 30 JPEG into the file, as the camera app would.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A cancelled result must leave the same drawable in the preview; only RESULT_OK replaces
		// it with a bitmap.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(before == preview.getDrawable());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertNotSame(before, preview.getDrawable());
		assertTrue(preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}

	@Test
	public void aLongPressOnTheCameraOpensTheGallery() {
		// conta is set to 3 first so the long press can be seen to bring it back to 0 and to set
		// refresh_view.
		galleria.conta = 3;
		activity.findViewById(R.id.camera).performLongClick();
		assertEquals(galleria.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(galleria.refresh_view);
		assertEquals(0, galleria.conta);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		// ids and screens are paired by index, and each tap must start the matching activity.
		int[] ids = { R.id.registrazioni, R.id.radar, R.id.spectogr, R.id.share, R.id.funzioni_online, R.id.registratore };
		Class<?>[] screens = { lista_audio.class, treddi.class, spettrog.class, web.class, forum.class, entity.class };
		for (int i = 0; i < ids.length; i++) {
			App.tap(activity, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(activity.isFinishing()); // the recorder replaces the main screen
	}

	@Test
	public void facebookAndGhostTvOpenTheirPages() {
		App.tap(activity, R.id.faceb);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("http://www.facebook.com/pages/"));

		// While the other app is not installed, its button opens the app's store page.
		App.tap(activity, R.id.ghost_tv);
		assertEquals("https://play.google.com/store/apps/details?id=com.e.ghost_tv",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Once the package is installed and has a launcher activity, the same button starts that
		// app instead.
		PackageInfo ghost = new PackageInfo();
		ghost.packageName = "com.e.ghost_tv";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ghost);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.e.ghost_tv");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch,
				new android.content.pm.ResolveInfo() {
					{
						activityInfo = new android.content.pm.ActivityInfo();
						activityInfo.packageName = "com.e.ghost_tv";
						activityInfo.name = "com.e.ghost_tv.Main";
					}
				});
		App.tap(activity, R.id.ghost_tv);
		assertEquals("com.e.ghost_tv", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	/** Answers MediaStore.scanFile as a phone's media provider does. */
	public static class MediaProvider extends android.content.ContentProvider {
		/**
		 * The path passed to call, kept static so the test can read it after the tap.
		 */
		static String scanned;

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			scanned = arg;
			android.os.Bundle out = new android.os.Bundle();
			// Whatever path is scanned, the answer carries the same content URI under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private String text(int id) {
		return ((TextView) App.view(activity, id)).getText().toString();
	}
}
