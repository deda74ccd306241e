/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * the renderer of a GLSurfaceView. It builds its scene in initScene when the surface is
 * created, and keeps the scene's objects; nothing is drawn.
 */
package rajawali.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

public class RajawaliRenderer implements GLSurfaceView.Renderer {
	protected final Context mContext;
	protected final Camera mCamera = new Camera();
	protected final TextureManager mTextureManager = new TextureManager();
	protected final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();
	protected GLSurfaceView mSurfaceView;
	protected int mFrameRate;
	protected boolean mRendering;

	public RajawaliRenderer(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Only stored; Rajawali times its frame requests by this rate.
	 */
	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	public void setSurfaceView(GLSurfaceView surfaceView) {
		mSurfaceView = surfaceView;
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	protected void initScene() {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initScene();
		mRendering = true;
	}

	/**
	 * Empty here; Rajawali sets the viewport and camera projection.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
	}

	/** Called by the activity when the surface goes away. */
	public void onSurfaceDestroyed() {
		stopRendering();
	}

	public void stopRendering() {
		mRendering = false;
	}
}
