/*
 * Tests the recorder screen against a fake microphone that hands out one fixed 3000-byte block.
 * Tests start a session with the toggle or with a magnetic trigger on the main screen, and they
 * drive its per-second tick by hand. They then check the countdown, the words shown, spoken and
 * logged, the noise screen and the WAV file written to Voice. The tick is pulled off the main
 * looper's queue by reflection. The remaining seconds are set through a private field, so a test
 * can reach the end of a session at once.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.pmarks.chromadoze.ChromaDoze;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	/**
	 * The whole microphone input. Each WAV checked below must hold exactly these bytes after its
	 * 44-byte header.
	 */
	private final byte[] fed = new byte[3000];
	/**
	 * Bytes handed out so far. The source updates it under the fed lock from the recording thread.
	 */
	private int given;
	private entity rec;

	@Before
	public void feedTheMicrophone() {
		for (int i = 0; i < fed.length; i++) {
			// Multiplying by 7 and wrapping to a byte keeps the data varied. For example, i = 40
			// gives 280, which becomes 24.
			fed[i] = (byte) (i * 7);
		}
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				synchronized (fed) {
					// Each read continues where the last one stopped and copies at most size
					// bytes. Once all 3000 are given, it returns 0.
					int n = Math.min(size, fed.length - given);
					System.arraycopy(fed, given, buffer, offset, n);
					given += n;
					// The short sleep on an empty read keeps the recording thread from spinning
					// once the data runs out.
					if (n == 0) {
						sleep(2);
					}
					return n;
				}
			}
		});
		// These flags are static, so they are set here before each test rather than left over from
		// an earlier one.
		screen_fgm.automatico = false;
		entity.tts_acceso = true;
	}

	@After
	public void stopTheSession() {
		// Cancelling timer2 and stopping the recording keeps one test's session from running on
		// into the next.
		if (entity.timer2 != null) {
			entity.timer2.cancel();
		}
		if (rec != null) {
			rec.stopRecording();
		}
	}

	private entity openRecorder() {
		main m = App.launch();
		App.tap(m, R.id.registratore);
		return rec = App.open(m, entity.class);
	}

	@Test
	public void lengthButtonsAndTheSavedSampleRate() {
		openRecorder();
		App.tap(rec, R.id.button120);
		assertEquals("300", text(R.id.tempo));
		App.tap(rec, R.id.button180);
		assertEquals("600", text(R.id.tempo));
		((Spinner) App.view(rec, R.id.spinner1)).setSelection(2);
		// Idling lets the spinner's selection callback run; the rate and the saved position are
		// checked only after it.
		App.idle();
		assertEquals("22050", entity.qualita_audio);
		assertEquals("2", writefile.read("quality", rec));

		// Reopening the screen must restore the saved position 2 into the spinner.
		openRecorder();
		assertEquals(2, ((Spinner) App.view(rec, R.id.spinner1)).getSelectedItemPosition());
	}

	@Test
	public void theToggleStartsTheSessionAndStopEndsIt() throws Exception {
		openRecorder();
		App.tap(rec, R.id.attiva);
		assertEquals(View.GONE, App.view(rec, R.id.attiva).getVisibility());
		// Starting the session creates exactly one log in Texts and one WAV in Voice, as only
		// checks.
		List<String> log = Files.readAllLines(only("Texts").toPath());
		assertEquals("Words heard:", log.get(0));
		assertTrue(only("Voice").getName().matches("rec_\\d+-\\d+-\\d+_\\d+\\.\\d+\\.\\d+\\.wav"));
		Runnable tick = tick();
		int left = Integer.parseInt(text(R.id.tempo));
		assertTrue(left <= 120);
		tick.run();
		assertEquals(String.valueOf(left - 1), text(R.id.tempo));

		// Stopping only after all 3000 bytes are read makes the WAV length predictable.
		waitForAllFed();
		App.tap(rec, R.id.stop);
		assertTrue(rec.isFinishing());
		assertWav(only("Voice"), 8000);
	}

	@Test
	public void theCountReachingZeroStopsTheRecorderAndClosesTheScreen() throws Exception {
		openRecorder();
		App.tap(rec, R.id.attiva);
		Runnable tick = tick();
		waitForAllFed();
		// With 5 seconds left, four ticks bring the count down to 1 and the fifth ends the
		// session.
		setSecondi(5);
		int logged = Files.readAllLines(only("Texts").toPath()).size();
		for (int second = 4; second > 0; second--) {
			tick.run();
			assertFalse(rec.isFinishing());
		}
		assertEquals(logged, Files.readAllLines(only("Texts").toPath()).size()); // no word in the last seconds
		tick.run();
		assertTrue(rec.isFinishing());
		assertWav(only("Voice"), 8000);
	}

	@Test
	public void ticksShowSpeakAndLogWordsOfTheEnglishLists() throws Exception {
		openRecorder();
		App.tap(rec, R.id.attiva);
		List<String> words = runTicks();
		// Both raw word lists are read. A logged word from either list passes.
		Set<String> english = lines(R.raw.a2);
		english.addAll(lines(R.raw.en2));
		assertTrue(english.containsAll(words));
		String last = words.get(words.size() - 1);
		assertEquals(last, text(R.id.textView2));
		TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(last, shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void ttsOffKeepsTheWordsUnspoken() throws Exception {
		openRecorder();
		App.tap(rec, R.id.buttonTTS);
		assertEquals("TTS OFF", text(R.id.buttonTTS));
		App.tap(rec, R.id.attiva);
		List<String> words = runTicks();
		TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Other text may still be spoken, but none of it may be one of the shown words.
		for (String spoken : shadowOf(tts).getSpokenTextList()) {
			assertFalse(words.contains(spoken));
		}
	}

	@Test
	public void noisePlaysUntilStop() {
		openRecorder();
		App.tap(rec, R.id.noise);
		// Opening the screen runs its onCreate, which starts the noise that the stop button must
		// silence.
		App.open(rec, ChromaDoze.class);
		assertFalse(ChromaDoze.mUiState.isSilent());
		App.tap(rec, R.id.stop);
		assertTrue(ChromaDoze.mUiState.isSilent());
	}

	@Test
	public void theAutoTriggerRecordsAt11025AtOnce() throws Exception {
		main m = App.launch();
		// A jump from 0 to 400 on x in the magnetic reading starts recording at 11025 without the
		// toggle being tapped.
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 0);
		App.send(Sensor.TYPE_MAGNETIC_FIELD, 400, 0, 0);
		rec = App.open(m, entity.class);
		assertEquals(View.GONE, App.view(rec, R.id.attiva).getVisibility());
		waitForAllFed();
		App.tap(rec, R.id.stop);
		// In this auto-triggered session, tim1 must never start.
		assertFalse(shadowOf(entity.tim1).hasStarted());
		assertWav(only("Voice"), 11025);
	}

	/** Runs the session's per-second tick until it has shown a few words; returns the logged words. */
	private List<String> runTicks() throws Exception {
		Runnable tick = tick();
		// A count this large keeps the session from ending during the up to 2000 ticks.
		setSecondi(100000);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < 2000 && words.size() < 3; i++) {
			tick.run();
			words.clear();
			for (String line : Files.readAllLines(only("Texts").toPath())) {
				if (line.contains("->")) {
					// Logged word lines look like 1:2:3->word followed by a space. The trim
					// removes that space.
					assertTrue(line.matches("\\d+:\\d+:\\d+->.* "));
					words.add(line.substring(line.indexOf("->") + 2).trim());
				}
			}
		}
		assertEquals(3, words.size());
		return words;
	}

	/** The session's tick as its timer posts it to the main thread. */
	private Runnable tick() throws Exception {
		// The timer posts from its own thread. So the queue is scanned by reflection under its
		// lock, retrying every 10 ms for about 3 seconds.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		for (int wait = 0; wait < 300; wait++) {
			synchronized (queue) {
				for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
					// The first callback whose class is nested in entity is taken as the tick.
					// Running it does not remove the message from the queue.
					if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(entity.class.getName() + "$")) {
						return m.getCallback();
					}
				}
			}
			sleep(10);
		}
		throw new AssertionError("no tick");
	}

	private void setSecondi(int seconds) throws Exception {
		Field secondi = entity.class.getDeclaredField("secondi");
		secondi.setAccessible(true);
		secondi.set(rec, seconds);
	}

	private void waitForAllFed() {
		// Waits for at most about 3 seconds, then fails if the source has not handed out every
		// byte.
		for (int wait = 0; wait < 300 && given < fed.length; wait++) {
			sleep(10);
		}
		assertEquals(fed.length, given);
	}

	private void assertWav(File wav, int rate) throws Exception {
		byte[] all = Files.readAllBytes(wav.toPath());
		ByteBuffer header = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(all, 0, 4, "US-ASCII"));
		// The RIFF size counts everything after its first 8 bytes, so it is 36 + 3000 = 3036.
		assertEquals(36 + fed.length, header.getInt(4));
		assertEquals("WAVEfmt ", new String(all, 8, 8, "US-ASCII"));
		assertEquals(1, header.getShort(20)); // PCM
		assertEquals(1, header.getShort(22)); // mono
		assertEquals(rate, header.getInt(24));
		assertEquals(16, header.getShort(34));
		// The data size sits at offset 40, and the samples start at 44.
		assertEquals(fed.length, header.getInt(40));
		assertTrue(Arrays.equals(fed, Arrays.copyOfRange(all, 44, all.length)));
	}

	private Set<String> lines(int raw) throws Exception {
		Set<String> set = new HashSet<String>();
		// The raw word lists are decoded as ISO-8859-1, one word per line.
		BufferedReader r = new BufferedReader(new InputStreamReader(rec.getResources().openRawResource(raw), "ISO-8859-1"));
		for (String line; (line = r.readLine()) != null;) {
			set.add(line);
		}
		return set;
	}

	/**
	 * listFiles gives null when the folder is missing. That case fails here too, as does any count
	 * other than one.
	 */
	private static File only(String folder) {
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		assertNotNull(files);
		assertEquals(1, files.length);
		return files[0];
	}

	private String text(int id) {
		return ((TextView) App.view(rec, id)).getText().toString();
	}

	/**
	 * An interrupt is turned into a test failure instead of being swallowed.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
