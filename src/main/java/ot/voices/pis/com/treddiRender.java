/*
 * Renders a compass scene: a parsed needle model spinning above a textured dial model, plus three
 * small spheres orbiting the origin. initScene builds every object and animation, and
 * onSurfaceCreated starts the orbits once the GL surface exists. On each frame it turns the needle
 * and moves the camera by the accelerometer values that treddi sets. It also scales each sphere by
 * one axis of the magnetic reading held in treddi's static fields. mAccValues is written from the
 * sensor callback through setAccelerometerValues and read in onDrawFrame.
 */
package ot.voices.pis.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.animation.Animation3D;
import rajawali.animation.RotateAroundAnimation3D;
import rajawali.lights.PointLight;
import rajawali.materials.DiffuseMaterial;
import rajawali.materials.TextureManager;
import rajawali.math.Number3D;
import rajawali.parser.Max3DSParser;
import rajawali.primitives.Sphere;
import rajawali.renderer.RajawaliRenderer;

public class treddiRender extends RajawaliRenderer {

    /**
     * Latest accelerometer offsets from treddi; onDrawFrame uses x for the camera's x and y for
     * its height.
     */
    private Number3D mAccValues;
    private PointLight mLight;
    private BaseObject3D mSphere;
    private Animation3D mLightAnim;

    private BaseObject3D sfera1;
    private BaseObject3D sfera2;
    private BaseObject3D sfera3;
    private BaseObject3D bussola;
    private BaseObject3D agobussola;

    private Animation3D rotazione1;
    private Animation3D rotazione2;
    private Animation3D rotazione3;

    private float scost_x;
    private float scost_y;
    private float scost_z;

    public treddiRender(Context context) {
        super(context);
        // At 60 frames a second, the needle's 3-degree step per frame gives about 180 degrees a
        // second.
        setFrameRate(60);

        mAccValues = new Number3D();
    }

    protected void initScene() {
        mLight = new PointLight();

        mLight.setPosition(0, 30, 0);
        mLight.setPower(30);
        mCamera.setLookAt(0, 0, 0);
        mCamera.setPosition(0, 30, -20);

        // One material instance is shared by the needle and the three spheres; each object's
        // setColor gives its colour.
        DiffuseMaterial material = new DiffuseMaterial();
        material.setUseColor(true);

        Max3DSParser objParser1 = new Max3DSParser(this, R.raw.agobussola);
        objParser1.parse();
        agobussola = objParser1.getParsedObject();
        agobussola.setMaterial(material);
        agobussola.addLight(mLight);
        agobussola.setColor(0xff990000);
        // The dial reuses the same scale, and the needle is lifted to 0.19 * 1.4 * 10 = 2.66 above
        // the dial's y of 0.
        float agobussola_scale=0.19f;
        agobussola.setScale(agobussola_scale);
        agobussola.setY(agobussola_scale*1.4f*10f);
        agobussola.setX(0f);
        agobussola.setZ(0);
        agobussola.setRotation(-90, 180, 0);
        addChild(agobussola);

        // Each sphere starts at height 8; its orbit animation is built now but only started in
        // onSurfaceCreated.
        sfera1 = new Sphere(0.4f, 15, 15);
        sfera1.setMaterial(material);
        sfera1.addLight(mLight);
        sfera1.setColor(0xffff0000);
        sfera1.setPosition(0f, 8.0f, 0.0f);
        sfera1.setShowBoundingVolume(true);
        addChild(sfera1);
        rotazione1 = new RotateAroundAnimation3D(new Number3D(0, 0, 0), Number3D.Axis.Y, 5);
        // A repeat count of -1 makes the orbit repeat without end; the durations (3000, 2000,
        // 2500) and distance arguments differ per sphere, so the three move out of step.
        rotazione1.setRepeatCount(-1);
        rotazione1.setDuration(3000);
        rotazione1.setTransformable3D(sfera1);

        sfera2 = new Sphere(0.4f, 15, 15);
        sfera2.setMaterial(material);
        sfera2.addLight(mLight);
        sfera2.setColor(0xffb969f5);
        sfera2.setPosition(0f, 8.0f, 0.0f);
        sfera2.setShowBoundingVolume(true);
        addChild(sfera2);
        rotazione2 = new RotateAroundAnimation3D(new Number3D(0, 0, 0), Number3D.Axis.Y, 3);
        rotazione2.setRepeatCount(-1);
        rotazione2.setDuration(2000);
        rotazione2.setTransformable3D(sfera2);

        sfera3 = new Sphere(0.4f, 15, 15);
        sfera3.setMaterial(material);
        sfera3.addLight(mLight);
        sfera3.setColor(0xff20ff07);
        sfera3.setPosition(0f, 8.0f, 0.0f);
        sfera3.setShowBoundingVolume(true);
        addChild(sfera3);
        rotazione3 = new RotateAroundAnimation3D(new Number3D(0, 0, 0), Number3D.Axis.Y, 4);
        rotazione3.setRepeatCount(-1);
        rotazione3.setDuration(2500);
        rotazione3.setTransformable3D(sfera3);

        Max3DSParser objParser = new Max3DSParser(this, R.raw.bussola);
        objParser.parse();
        bussola = objParser.getParsedObject();
        bussola.addLight(mLight);
        bussola.setScale(agobussola_scale);
        bussola.setRotX(-90);
        bussola.setRotY(180);
        bussola.setY(0);
        bussola.setY(0);
        bussola.setY(0);
        addChild(bussola);

        // The dial gets a bitmap diffuse texture instead of the shared colour material.
        Bitmap mDiffuseTexture2  = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.radar1);
        bussola.addTexture(mTextureManager.addTexture(mDiffuseTexture2, TextureManager.TextureType.DIFFUSE));

        scost_x=0f;
        scost_y=30f;
        scost_z=0f;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ((treddiActivity) mContext).showLoader();
        super.onSurfaceCreated(gl, config);
        ((treddiActivity) mContext).hideLoader();
        // The orbits start here, after the base surface setup, rather than in initScene.
        rotazione1.start();
        rotazione2.start();
        rotazione3.start();
    }

    public void onDrawFrame(GL10 glUnused) {
        super.onDrawFrame(glUnused);
        // Any exception from these per-frame updates is caught and dropped, so the frame still
        // completes.
        try {

            // The needle turns by a fixed 3 degrees each frame, regardless of the sensors.
            float rz=agobussola.getRotZ()-3;
            agobussola.setRotZ(rz);
            // Example: mAccValues.y = -7.8 lowers the camera to 30 - 3.9 = 26.1.
            mCamera.setPosition(mAccValues.x, 30f + mAccValues.y / 2f, -20);
            // The scale is |axis value| * 0.08: a value of 4 gives 0.32, and 0 gives a zero scale.
            sfera1.setScale(Math.abs(treddi.sensoreMx) * 0.4f / 5);
            sfera2.setScale(Math.abs(treddi.sensoreMy) * 0.4f / 5);
            sfera3.setScale(Math.abs(treddi.sensoreMz) * 0.4f / 5);
        } catch (Exception e) {
        }
    }

    /**
     * treddi calls this from its sensor callback and passes z as 0; onDrawFrame does not read z.
     */
    public void setAccelerometerValues(float x, float y, float z) {
        mAccValues.setAll(x, y, z);
    }

    public void onSurfaceDestroyed() {
        // Stops the render loop when the GL surface goes away.
        stopRendering();
    }
}
