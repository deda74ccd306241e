/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * a diffuse material, which may take its objects' colour.
 */
package rajawali.materials;

public class DiffuseMaterial {
	protected boolean mUseColor;

	public void setUseColor(boolean useColor) {
		mUseColor = useColor;
	}
}
