/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * a texture added to the texture manager.
 */
package rajawali.materials;

import android.graphics.Bitmap;

public class TextureInfo {
	protected final Bitmap mBitmap;
	protected final TextureManager.TextureType mTextureType;

	TextureInfo(Bitmap bitmap, TextureManager.TextureType textureType) {
		mBitmap = bitmap;
		mTextureType = textureType;
	}
}
