/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * an Activity with the GLSurfaceView that its renderer draws on.
 */
package rajawali;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import rajawali.renderer.RajawaliRenderer;

public class RajawaliActivity extends Activity {
	protected GLSurfaceView mSurfaceView;
	protected RajawaliRenderer mRajRenderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new GLSurfaceView(this);
		mSurfaceView.setEGLContextClientVersion(2);
	}

	/** Call before setRenderer: a transparent surface needs an alpha channel. */
	protected void setGLBackgroundTransparent(boolean transparent) {
		if (transparent) {
			mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			mSurfaceView.setZOrderOnTop(true);
		}
	}

	protected void setRenderer(RajawaliRenderer renderer) {
		mRajRenderer = renderer;
		mSurfaceView.setRenderer(renderer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRajRenderer.onSurfaceDestroyed();
	}
}
