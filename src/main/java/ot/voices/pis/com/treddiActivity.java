package ot.voices.pis.com;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import rajawali.RajawaliActivity;

/**
 * Base of the 3D screen: mLayout holds the GL surface, and a loading indicator can be shown and
 * hidden from any thread while the scene is built.
 */
public class treddiActivity extends RajawaliActivity {

	protected FrameLayout mLayout;
	protected ProgressBar mLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = new FrameLayout(this);
		// The GL surface is added first, so the loader that initLoader adds later is drawn over
		// it.
		mLayout.addView(mSurfaceView);
		setContentView(mLayout);
	}

	/**
	 * Must be called before showLoader or hideLoader, which use mLoader without a null check.
	 */
	protected void initLoader() {
		mLoader = new ProgressBar(this);
		mLoader.setVisibility(View.GONE);
		mLayout.addView(mLoader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void showLoader() {
		setLoaderVisibility(View.VISIBLE);
	}

	public void hideLoader() {
		setLoaderVisibility(View.GONE);
	}

	private void setLoaderVisibility(final int visibility) {
		// Views may only be changed on the UI thread. runOnUiThread runs the change at once when
		// already on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoader.setVisibility(visibility);
			}
		});
	}
}
