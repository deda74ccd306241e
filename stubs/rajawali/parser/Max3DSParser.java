/*
 * Stand-in for the Rajawali 3D engine (package rajawali), which is not served: 
 * reads a 3DS model from a raw resource into an object. The stand-in keeps the model's bytes and
 * builds no mesh from them.
 */
package rajawali.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rajawali.BaseObject3D;
import rajawali.renderer.RajawaliRenderer;

public class Max3DSParser {
	protected final RajawaliRenderer mRenderer;
	protected final int mResourceId;
	protected byte[] mData;
	protected BaseObject3D mRootObject;

	public Max3DSParser(RajawaliRenderer renderer, int resourceId) {
		mRenderer = renderer;
		mResourceId = resourceId;
	}

	public void parse() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = mRenderer.getContext().getResources().openRawResource(mResourceId);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mData = out.toByteArray();
		mRootObject = new BaseObject3D();
	}

	public BaseObject3D getParsedObject() {
		return mRootObject;
	}
}
