/*
 * Starts the main screen through an explicit intent and finishes at once, so the back key does not
 * return here.
 */
package ot.voices.pis.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the main screen and closes itself.
 */
public class Splash_activity extends Activity {

	public static int tot = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent di3 = new Intent();
		di3.setClass(this, main.class);
		startActivity(di3);
		finish();
	}
}
