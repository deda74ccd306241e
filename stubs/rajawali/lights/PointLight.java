/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * a point light with its position and power.
 */
package rajawali.lights;

import rajawali.ATransformable3D;

public class PointLight extends ATransformable3D {
	protected float mPower;

	public void setPower(float power) {
		mPower = power;
	}
}
