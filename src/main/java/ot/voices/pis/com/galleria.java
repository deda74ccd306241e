package ot.voices.pis.com;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.Arrays;

/**
 * Photo gallery: one page for each file in evpvoice/evpphoto, in name order, or a single "NO PICTURES" page.
 * While the screen shows, setting refresh_view rebuilds the pages and goes back to page conta.
 */
public class galleria extends Activity {

	public static boolean refresh_view = false;
	public static boolean zero = false;
	public static int conta = 0;

	private ViewPager viewPager;
	private final Handler handler = new Handler();
	/**
	 * Polls on the main thread every 200 ms while the screen is resumed, so a flag set elsewhere
	 * is seen within that time.
	 */
	private final Runnable controllo = new Runnable() {
		@Override
		public void run() {
			if (refresh_view) {
				refresh_view = false;
				carica();
			}
			handler.postDelayed(this, 200);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleria);
		viewPager = (ViewPager) findViewById(R.id.pager);
		carica();
	}

	/** Builds the pages from the photo folder and shows page conta. */
	private void carica() {
		String[] nomi = new File(Environment.getExternalStorageDirectory() + "/evpvoice/evpphoto").list();
		zero = nomi == null || nomi.length == 0;
		if (zero) {
			// A single empty name keeps one page, so the pager is never left without pages.
			nomi = new String[] { "" };
		}
		// File.list gives no fixed order, so the pages are sorted by name.
		Arrays.sort(nomi);
		viewPager.setAdapter(new ViewPagerAdapter(this, nomi, nomi));
		// After deletions conta may be past the last page, so it is clamped. There is always at
		// least one page, so the index is never negative.
		viewPager.setCurrentItem(Math.min(conta, nomi.length - 1));
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.post(controllo);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the polling while hidden; onResume posts it again.
		handler.removeCallbacks(controllo);
	}
}
