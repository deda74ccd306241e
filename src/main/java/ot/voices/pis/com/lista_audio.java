/*
 * Lists the file names of the Voice folder on external storage, sorted, and plays a tapped one
 * with a MediaPlayer. At most one player is held: fermaPlayer releases it before each new one is
 * made and again when the screen is destroyed.
 */
package ot.voices.pis.com;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The recordings in the Voice folder, one a row; a tap plays the file, stopping the one before.
 */
public class lista_audio extends ListActivity {

	private final File cartella = new File(Environment.getExternalStorageDirectory() + "/Voice");
	private MediaPlayer mPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] nomi = cartella.list();
		// list returns null when the folder is missing or cannot be read; the empty array then
		// gives an empty list, and sort is not handed null.
		if (nomi == null) {
			nomi = new String[0];
		}
		Arrays.sort(nomi);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomi));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		fermaPlayer();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(new File(cartella, (String) l.getItemAtPosition(position)).getAbsolutePath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void fermaPlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		fermaPlayer();
		super.onDestroy();
	}
}
