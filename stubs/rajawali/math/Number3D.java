/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * a three-component vector.
 */
package rajawali.math;

public class Number3D {
	public enum Axis {
		X, Y, Z
	}

	public float x, y, z;

	public Number3D() {
	}

	public Number3D(float x, float y, float z) {
		setAll(x, y, z);
	}

	public void setAll(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
