package ot.voices.pis.com;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The sharing page, shown in a WebView.
 */
public class web extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView pagina = new WebView(this);
		setContentView(pagina);
		// indirizzo is called during onCreate; subclasses override it to load another page.
		pagina.loadUrl(getString(indirizzo()));
	}

	/** The string resource that holds the page's address. */
	protected int indirizzo() {
		return R.string.url_share;
	}
}
