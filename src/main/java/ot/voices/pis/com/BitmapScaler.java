package ot.voices.pis.com;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * Loads a picture scaled to a given width, keeping its aspect. The file is decoded with a sample
 * size, so a large photo is never loaded whole.
 */
public class BitmapScaler {

	/**
	 * Decoded at construction, so a file that can't be read fails here with an IOException rather
	 * than later.
	 */
	private final Bitmap scaled;

	public BitmapScaler(File file, int width) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bounds only: this pass reads the size without allocating pixels. A file that is not a
		// picture leaves the sizes not positive.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			throw new IOException("cannot read " + file);
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// The largest power of two that still leaves the picture at least width wide.
		o2.inSampleSize = 1;
		// Example: 1000 wide, width 500: 1000 / 2 = 500 keeps going to 2, and 1000 / 4 = 250
		// stops, so it is decoded 500 wide.
		while (o.outWidth / (o2.inSampleSize * 2) >= width) {
			o2.inSampleSize *= 2;
		}
		Bitmap sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
		if (sampled == null) {
			throw new IOException("cannot decode " + file);
		}
		// Height comes from the full size, not the sampled one: 800 * 500 / 1000 = 400. It is at
		// least 1 for very wide pictures.
		int height = Math.max(1, Math.round((float) o.outHeight * width / o.outWidth));
		scaled = Bitmap.createScaledBitmap(sampled, width, height, true);
	}

	public Bitmap getScaled() {
		return scaled;
	}
}
