/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * the position, rotation and scale that every object of a scene keeps. Nothing is drawn.
 */
package rajawali;

import rajawali.math.Number3D;

public abstract class ATransformable3D {
	protected final Number3D mPosition = new Number3D();
	protected final Number3D mRotation = new Number3D();
	protected final Number3D mScale = new Number3D(1, 1, 1);

	public void setPosition(float x, float y, float z) {
		mPosition.setAll(x, y, z);
	}

	public Number3D getPosition() {
		return mPosition;
	}

	public void setX(float x) {
		mPosition.x = x;
	}

	public void setY(float y) {
		mPosition.y = y;
	}

	public void setZ(float z) {
		mPosition.z = z;
	}

	public void setRotation(float rotX, float rotY, float rotZ) {
		mRotation.setAll(rotX, rotY, rotZ);
	}

	public void setRotX(float rotX) {
		mRotation.x = rotX;
	}

	public void setRotY(float rotY) {
		mRotation.y = rotY;
	}

	public void setRotZ(float rotZ) {
		mRotation.z = rotZ;
	}

	public float getRotZ() {
		return mRotation.z;
	}

	public void setScale(float scale) {
		mScale.setAll(scale, scale, scale);
	}

	public Number3D getScale() {
		return mScale;
	}
}
