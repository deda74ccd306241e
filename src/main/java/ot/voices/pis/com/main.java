package ot.voices.pis.com;

import android.app.Activity;
import android.os.Bundle;

/**
 * Main screen: its layout holds the screen_fgm fragment.
 */
public class main extends Activity {

	public static boolean costante_apertura_registratore_una_volta = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All sensor and button handling is in the layout's fragment; this activity only sets the
		// view.
		setContentView(R.layout.main);
	}
}
