package ot.voices.pis.com;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from an AudioRecord source into an uncompressed PCM WAV file. The RIFF header is
 * written with zero sizes by prepare, and its sizes are set by stop.
 */
public class ExtAudioRecorder {

	private final AudioRecord audioRecorder;
	private final int sampleRate;
	private final short channels;
	private final short bitsPerSample;
	private final byte[] buffer;
	private String filePath;
	private RandomAccessFile randomAccessWriter;
	private int payloadSize;
	private Thread thread;
	private volatile boolean recording;

	/** Only uncompressed recording is done, so the first argument is not read. */
	public ExtAudioRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		// Any configuration other than the two mono ones counts as 2 channels.
		channels = (short) (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO || channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
		// Only 16-bit PCM gives 16; every other format is written as 8 bits.
		bitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
		// A tenth of a second of audio per read, and never less than the platform minimum.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat),
				sampleRate * channels * bitsPerSample / 8 / 10);
		// Example: 44100 Hz, mono, 16 bits gives 44100 * 2 / 10 = 8820 bytes a read.
		buffer = new byte[bufferSize];
		audioRecorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
	}

	public void setOutputFile(String argPath) {
		filePath = argPath;
	}

	/** Creates the output file and writes the header; the two size fields stay 0 until stop. */
	public void prepare() {
		try {
			randomAccessWriter = new RandomAccessFile(filePath, "rw");
			// Truncates an earlier recording at the same path, so none of its bytes stay after the
			// new data.
			randomAccessWriter.setLength(0);
			randomAccessWriter.writeBytes("RIFF");
			randomAccessWriter.writeInt(0);
			randomAccessWriter.writeBytes("WAVEfmt ");
			// WAV fields are little-endian and RandomAccessFile writes big-endian, hence
			// reverseBytes. 16 is the fmt chunk size and 1 is PCM.
			randomAccessWriter.writeInt(Integer.reverseBytes(16));
			randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
			randomAccessWriter.writeShort(Short.reverseBytes(channels));
			randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate));
			// Bytes a second, then bytes a frame: 44100 Hz, 2 channels, 16 bits gives 176400 and
			// 4.
			randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate * channels * bitsPerSample / 8));
			randomAccessWriter.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
			randomAccessWriter.writeShort(Short.reverseBytes(bitsPerSample));
			randomAccessWriter.writeBytes("data");
			// The header is 44 bytes, with this data size at offset 40 and the RIFF size at offset
			// 4, where stop writes them.
			randomAccessWriter.writeInt(0);
			payloadSize = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Starts the microphone and a thread that appends what it reads to the file. */
	public void start() {
		audioRecorder.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// payloadSize is only changed on this thread, and stop reads it only after
					// join, so the final count is seen.
					while (recording) {
						int letti = audioRecorder.read(buffer, 0, buffer.length);
						if (letti > 0) {
							randomAccessWriter.write(buffer, 0, letti);
							payloadSize += letti;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/** Stops the microphone, then sets the header's sizes and closes the file. */
	public void stop() {
		recording = false;
		try {
			// Wait for the writer's last block before seeking. Otherwise its write could land at
			// the header offset and the size would miss it.
			thread.join();
			audioRecorder.stop();
			randomAccessWriter.seek(4);
			// The RIFF size counts everything after its own 8 bytes: 44 - 8 + payload.
			randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
			randomAccessWriter.seek(40);
			randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
			randomAccessWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		audioRecorder.release();
	}
}
