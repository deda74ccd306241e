/*
 * Robolectric tests of the recordings list and the spectrogram screen, each reached by tapping its
 * button on the launched main screen. The list test registers media info for empty files so the
 * shadow player can prepare them; the spectrogram test feeds a sine through ShadowAudioRecord.
 * field reads private members by reflection to check the player and the recorder.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListAndSpectrogramTest {

	@Test
	public void theListShowsTheRecordingsAndATapPlaysOne() throws Exception {
		File voice = new File(Environment.getExternalStorageDirectory(), "Voice");
		voice.mkdirs();
		for (String name : new String[] { "rec_1.wav", "rec_2.wav" }) {
			new File(voice, name).createNewFile();
			// Gives the shadow player, for each file's path, a duration of 1000 ms and no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(voice, name).getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		main m = App.launch();
		App.tap(m, R.id.registrazioni);
		lista_audio list = App.open(m, lista_audio.class);
		ListView rows = list.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("rec_1.wav", rows.getAdapter().getItem(0));

		shadowOf(rows).performItemClick(1);
		MediaPlayer first = player(list);
		assertEquals(DataSource.toDataSource(new File(voice, "rec_2.wav").getAbsolutePath()), shadowOf(first).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
		shadowOf(rows).performItemClick(0);
		// Tapping another row releases the first player, which the shadow reports as END, before a
		// new player takes the field.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(DataSource.toDataSource(new File(voice, "rec_1.wav").getAbsolutePath()), shadowOf(player(list)).getDataSource());
	}

	@Test
	public void theSpectrogramPeaksAtTheTonesFrequency() throws Exception {
		final double hz = 1000;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long t;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					// t runs on across calls, so successive reads continue one unbroken 1000 Hz
					// sine of amplitude 8000; the 5 ms sleep paces the reader thread.
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * t / spettrog.FREQUENZA));
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		main m = App.launch();
		App.tap(m, R.id.spectogr);
		spettrog screen = App.open(m, spettrog.class);
		spettrog.Spettrogramma view = (spettrog.Spettrogramma) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Columns arrive through runOnUiThread, so the main looper is idled while waiting, for up
		// to about two seconds.
		for (int wait = 0; wait < 200 && view.colonne.isEmpty(); wait++) {
			Thread.sleep(10);
			App.idle();
		}
		float[] column = view.colonne.getLast();
		int peak = 0;
		for (int k = 1; k < column.length; k++) {
			if (column[k] > column[peak]) {
				peak = k;
			}
		}
		// 1000 Hz × 256 / 8000 Hz = 32, the bin that holds the tone.
		assertEquals((int) (hz * spettrog.BLOCCO / spettrog.FREQUENZA), peak);
		screen.onPause(); // the microphone stops with the screen
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, ((AudioRecord) field(spettrog.class, screen, "registratore")).getRecordingState());
	}

	private static MediaPlayer player(lista_audio list) throws Exception {
		return (MediaPlayer) field(lista_audio.class, list, "mPlayer");
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
