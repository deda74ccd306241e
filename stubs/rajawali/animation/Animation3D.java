/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * an animation of one object, kept with its settings; the stand-in never moves the object.
 */
package rajawali.animation;

import rajawali.ATransformable3D;

public abstract class Animation3D {
	protected ATransformable3D mTransformable3D;
	protected int mRepeatCount;
	protected long mDuration;
	protected boolean mIsPlaying;

	public void setRepeatCount(int repeatCount) {
		mRepeatCount = repeatCount;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void setTransformable3D(ATransformable3D transformable3D) {
		mTransformable3D = transformable3D;
	}

	/**
	 * This only flags playing; unlike Rajawali, where a started animation changes its object, this
	 * stub never moves the object.
	 */
	public void start() {
		mIsPlaying = true;
	}
}
