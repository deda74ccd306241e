/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * an animation that circles an object around a point on an axis at a distance.
 */
package rajawali.animation;

import rajawali.math.Number3D;

public class RotateAroundAnimation3D extends Animation3D {
	protected final Number3D mCenter;
	protected final Number3D.Axis mAxis;
	protected final float mDistance;

	public RotateAroundAnimation3D(Number3D center, Number3D.Axis axis, float distance) {
		mCenter = center;
		mAxis = axis;
		mDistance = distance;
	}
}
