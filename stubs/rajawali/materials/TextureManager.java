/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * keeps the scene's textures.
 */
package rajawali.materials;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

public class TextureManager {
	public enum TextureType {
		DIFFUSE
	}

	protected final List<TextureInfo> mTextureInfoList = new ArrayList<TextureInfo>();

	/**
	 * Unlike Rajawali, this records the bitmap without creating a GL texture.
	 */
	public TextureInfo addTexture(Bitmap texture, TextureType textureType) {
		TextureInfo info = new TextureInfo(texture, textureType);
		mTextureInfoList.add(info);
		return info;
	}
}
