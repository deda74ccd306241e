/*
 * Shows a Rajawali 3D scene over a transparent GL surface and feeds it live sensor data. onCreate
 * builds the renderer and adds a dark, translucent, bottom-aligned panel to the base layout. It
 * then registers two listeners: the activity itself for the accelerometer, and an anonymous
 * listener for every magnetic-field sensor. Accelerometer readings are low-pass filtered here and
 * pushed into the renderer on each event. Magnetic readings are stored in public static fields
 * that the renderer reads on every frame, and onDestroy unregisters both listeners and clears the
 * static references.
 */
package ot.voices.pis.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.List;

public class treddi extends treddiActivity implements SensorEventListener {

    private treddiRender mRenderer;
    private SensorManager mSensorManager;
    /**
     * Running low-pass estimate of gravity per axis, starting at zero and updated by each
     * accelerometer event.
     */
    private float[] mGravity;
    /**
     * Weight kept for the old estimate, so each new reading contributes the remaining 0.2.
     */
    private final float ALPHA = 0.8f;
    private final int SENSITIVITY = 5;
    public static Sensor sensore;
    public static SensorEventListener magneticoListener;
    /**
     * Last magnetic reading per axis, divided by 10 and truncated to an int;
     * treddiRender.onDrawFrame reads these to scale its spheres.
     */
    public static Integer sensoreMx=0;
    public static Integer sensoreMy=0;
    public static Integer sensoreMz=0;
    public static Integer sensoreMx0=0;
    public static Integer sensoreMy0=0;
    public static Integer sensoreMz0=0;
    public static LinearLayout ll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setGLBackgroundTransparent(true);

        mRenderer = new treddiRender(this);
        mRenderer.setSurfaceView(mSurfaceView);
        super.setRenderer(mRenderer);

        ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setVerticalGravity(Gravity.BOTTOM);
        ll.setGravity(Gravity.BOTTOM);
        ll.setBackgroundColor(Color.argb(200, 20, 20, 20));
        mLayout.addView(ll);

        initLoader();

        mGravity = new float[3];
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // Kept in a field so onDestroy can unregister the same instance.
        magneticoListener = new SensorEventListener(){
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {                }

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Example: 47.3 / 10 = 4.73, cast to 4; -8.9 becomes 0 because the cast truncates
                // toward zero.
                sensoreMx = (int) (event.values[0] / 10);
                sensoreMy = (int) (event.values[1] / 10);
                sensoreMz = (int) (event.values[2] / 10);
            }

        };
        SensorManager mySensorManager1 =
                (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensoriMagnetici1 =
                mySensorManager1.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensoriMagnetici1!=null && sensoriMagnetici1.size() != 0)
            for (Sensor sensore : sensoriMagnetici1) {
                mySensorManager1.registerListener(magneticoListener, sensore,
                        SensorManager.SENSOR_DELAY_GAME);
            }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // With the estimate at 0 and a reading of 9.8, the first event gives 0.2 * 9.8 = 1.96;
            // repeated equal readings converge toward 9.8.
            mGravity[0] = ALPHA * mGravity[0] + (1 - ALPHA) * event.values[0];
            mGravity[1] = ALPHA * mGravity[1] + (1 - ALPHA) * event.values[1];
            mGravity[2] = ALPHA * mGravity[2] + (1 - ALPHA) * event.values[2];


            // The device y reading drives the renderer's x and the device x reading drives its y.
            // Example: values[1]=2 and mGravity[1]=1.96 give 2 - 1.96*5 = -7.8.
            mRenderer.setAccelerometerValues(
                    event.values[1] - mGravity[1] * SENSITIVITY,
                    event.values[0] - mGravity[0] * SENSITIVITY, 0);
        }

    }

    /**
     * Starts main in a cleared task instead of calling finish(); clearing the task destroys this
     * screen, and onDestroy unregisters the sensor listeners.
     */
    public void Destroy(){
        Intent di3 = new Intent();
        di3.setClass(this, main.class);
        di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(di3);
    }

    @Override
    protected void onDestroy() {
        // The magnetic listener was registered through a second SensorManager lookup of the same
        // service, but it is unregistered here on mSensorManager.
        mSensorManager.unregisterListener(this);
        mSensorManager.unregisterListener(magneticoListener);
        magneticoListener = null;
        ll = null;
        super.onDestroy();
    }

}
