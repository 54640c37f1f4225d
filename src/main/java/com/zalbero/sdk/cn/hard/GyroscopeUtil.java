/*
 * Registers itself for the gyroscope, accelerometer and rotation-vector sensors and passes each
 * event to a ConnectJniUtil send method. Gyroscope and accelerometer events forward their three
 * values unchanged, while a rotation vector is first turned into a rotation matrix and then into
 * three angles. Readings flow only between register and unRegister.
 */
package com.zalbero.sdk.cn.hard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;

/**
 * Sends the phone's motion sensors to the remote side while registered (the stream setting
 * "use gyroscope"): gyroscope (rad/s), accelerometer (m/s²) and orientation (azimuth, pitch,
 * roll in radians, from the rotation vector).
 */
public class GyroscopeUtil implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * 3x3 rotation matrix, reused for every rotation-vector event instead of allocating a new one.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public GyroscopeUtil(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void register() {
        for (int type : new int[]{Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            // A sensor the device lacks is skipped, so its readings are simply never sent.
            if (sensor != null) {
                // Game rate gives frequent updates; with no handler given, the callbacks arrive on
                // the main thread.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unRegister() {
        // Removes this listener from every sensor it was registered for in one call.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                ConnectJniUtil.sendGyroscope(v[0], v[1], v[2]);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                ConnectJniUtil.sendAccelerometer(v[0], v[1], v[2]);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(rotation, v);
                SensorManager.getOrientation(rotation, orientation);
                ConnectJniUtil.sendOrientation(orientation[0], orientation[1], orientation[2]);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
