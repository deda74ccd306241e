/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * the scene's camera, with its position and the point it looks at.
 */
package rajawali;

import rajawali.math.Number3D;

public class Camera extends ATransformable3D {
	protected final Number3D mLookAt = new Number3D();

	public void setLookAt(float x, float y, float z) {
		mLookAt.setAll(x, y, z);
	}
}
