/*
 * Shows a live spectrogram of the microphone. onResume opens a mono 16-bit AudioRecord at
 * FREQUENZA and starts a thread that fills blocks of BLOCCO samples, turns each into magnitudes
 * with spettro and hands the column to the view on the UI thread. onPause clears acceso, waits for
 * the thread, then stops and releases the recorder, and the next onResume builds a new one.
 */
package ot.voices.pis.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;

/**
 * Live spectrogram of the microphone: each block of samples becomes one column of magnitudes,
 * drawn from the left with the newest on the right.
 */
public class spettrog extends Activity {

	static final int FREQUENZA = 8000;
	static final int BLOCCO = 256;

	private Spettrogramma vista;
	private AudioRecord registratore;
	private Thread thread;
	private volatile boolean acceso;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vista = new Spettrogramma(this);
		setContentView(vista);
	}

	@Override
	public void onResume() {
		super.onResume();
		// BLOCCO * 2 is one block in bytes, since each 16-bit sample takes two; the larger of that
		// and the platform minimum is used.
		int buffer = Math.max(AudioRecord.getMinBufferSize(FREQUENZA, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), BLOCCO * 2);
		registratore = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENZA, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, buffer);
		registratore.startRecording();
		acceso = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] campioni = new short[BLOCCO];
				while (acceso) {
					int letti = 0;
					// read may return fewer samples than asked, so the loop keeps filling from
					// letti on; a negative result is an error code and ends the thread.
					while (acceso && letti < BLOCCO) {
						int n = registratore.read(campioni, letti, BLOCCO - letti);
						if (n < 0) {
							return;
						}
						letti += n;
					}
					final float[] colonna = spettro(campioni);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vista.aggiungi(colonna);
						}
					});
				}
			}
		});
		thread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		acceso = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		registratore.stop();
		registratore.release();
	}

	/** Magnitudes of the block's discrete Fourier transform, bins 0 to BLOCCO / 2 - 1. */
	static float[] spettro(short[] campioni) {
		// A direct transform costing n squared steps: bin k sums each sample times cos and minus
		// sin of 2πkt/n. With n = 256 at 8000 Hz each bin spans 31.25 Hz, so a 1000 Hz tone lands
		// in bin 32.
		int n = campioni.length;
		float[] modulo = new float[n / 2];
		for (int k = 0; k < n / 2; k++) {
			double re = 0, im = 0;
			for (int t = 0; t < n; t++) {
				double angolo = 2 * Math.PI * k * t / n;
				re += campioni[t] * Math.cos(angolo);
				im -= campioni[t] * Math.sin(angolo);
			}
			modulo[k] = (float) Math.sqrt(re * re + im * im);
		}
		return modulo;
	}

	/** Draws one column a block, scrolling left once the view is full. */
	static class Spettrogramma extends View {
		static final int LARGHEZZA = 2;
		final LinkedList<float[]> colonne = new LinkedList<float[]>();
		private final Paint paint = new Paint();

		Spettrogramma(Context context) {
			super(context);
			setBackgroundColor(Color.BLACK);
		}

		void aggiungi(float[] colonna) {
			colonne.add(colonna);
			// Keeps only as many columns as fit at LARGHEZZA pixels each, dropping the oldest;
			// before layout the width is 0, and the Math.max keeps one column.
			while (colonne.size() > Math.max(1, getWidth() / LARGHEZZA)) {
				colonne.removeFirst();
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float altezza = (float) getHeight() / (BLOCCO / 2);
			int x = 0;
			for (float[] colonna : colonne) {
				for (int k = 0; k < colonna.length; k++) {
					// Log scale: a full-scale tone over a whole block is about 10^6.5.
					float livello = (float) Math.min(1, Math.log10(1 + colonna[k]) / 6.5);
					// Hue goes from 240, blue, at silence to 0, red, at full level, and brightness
					// equals the level.
					paint.setColor(Color.HSVToColor(new float[] { 240 - 240 * livello, 1, livello }));
					float y = getHeight() - (k + 1) * altezza;
					canvas.drawRect(x, y, x + LARGHEZZA, y + altezza, paint);
				}
				x += LARGHEZZA;
			}
		}
	}
}
