/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * an object of the scene with its material, lights, colour and textures. Nothing is drawn.
 */
package rajawali;

import java.util.ArrayList;
import java.util.List;

import rajawali.lights.PointLight;
import rajawali.materials.DiffuseMaterial;
import rajawali.materials.TextureInfo;

public class BaseObject3D extends ATransformable3D {
	protected DiffuseMaterial mMaterial;
	protected final List<PointLight> mLights = new ArrayList<PointLight>();
	protected final List<TextureInfo> mTextures = new ArrayList<TextureInfo>();
	protected int mColor;
	protected boolean mShowBoundingVolume;

	public void setMaterial(DiffuseMaterial material) {
		mMaterial = material;
	}

	public void addLight(PointLight light) {
		mLights.add(light);
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setShowBoundingVolume(boolean show) {
		mShowBoundingVolume = show;
	}

	public void addTexture(TextureInfo textureInfo) {
		mTextures.add(textureInfo);
	}
}
