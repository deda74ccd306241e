/*
 * Checks that two buttons on the main screen each open a screen whose web view loads a fixed page.
 * The last loaded address is read from Robolectric's WebView shadow.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void theSharingButtonLoadsTheSharePage() {
		assertEquals("https://example.com/share", urlAfterTapping(R.id.share, web.class));
	}

	@Test
	public void theForumButtonLoadsTheForumPage() {
		assertEquals("https://example.com/forum", urlAfterTapping(R.id.funzioni_online, forum.class));
	}

	private static String urlAfterTapping(int button, Class<? extends Activity> screen) {
		main m = App.launch();
		App.tap(m, button);
		Activity page = App.open(m, screen);
		// The test takes the web view as the first child of the content frame. Each screen must
		// therefore set the web view as its top content view.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(view).getLastLoadedUrl();
	}
}
