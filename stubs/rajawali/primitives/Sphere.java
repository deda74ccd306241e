/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * a sphere of a radius and a number of segments.
 */
package rajawali.primitives;

import rajawali.BaseObject3D;

public class Sphere extends BaseObject3D {
	protected final float mRadius;
	protected final int mSegmentsW, mSegmentsH;

	public Sphere(float radius, int segmentsW, int segmentsH) {
		mRadius = radius;
		mSegmentsW = segmentsW;
		mSegmentsH = segmentsH;
	}
}
