/*
 * Stand-in for the noise screen of the Chroma Doze app, whose code can't be had here: an
 * Activity that plays white noise through an AudioTrack until its UI state's stopSending.
 */
package net.pmarks.chromadoze;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Random;

public class ChromaDoze extends Activity {

	/** The noise state of the screen opened last. */
	public static UIState mUiState;

	/** Plays noise on its own thread while sending. */
	public static class UIState {
		private volatile boolean sending;

		public boolean isSilent() {
			return !sending;
		}

		void startSending() {
			sending = true;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					int rate = 22050;
					int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
					AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
					short[] noise = new short[size / 2];
					Random random = new Random();
					track.play();
					while (sending) {
						for (int i = 0; i < noise.length; i++) {
							noise[i] = (short) (random.nextGaussian() * 4000);
						}
						track.write(noise, 0, noise.length);
					}
					track.stop();
					track.release();
				}
			});
			t.setDaemon(true);
			t.start();
		}

		public void stopSending() {
			sending = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView testo = new TextView(this);
		testo.setText("Noise");
		setContentView(testo);
		if (mUiState != null) {
			mUiState.stopSending();
		}
		mUiState = new UIState();
		mUiState.startSending();
	}
}
