package ot.voices.pis.com;

/**
 * The forum page, shown in a WebView like the sharing page.
 */
public class forum extends web {

	@Override
	protected int indirizzo() {
		// Only the address differs; web's onCreate loads it.
		return R.string.url_forum;
	}
}
