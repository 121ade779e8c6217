/*
 * Turns rotation-vector readings into a heading that rotates one map marker. The constructor looks
 * up the sensor, the register and unregister methods start and stop delivery, and setCurrentMarker
 * picks the marker and applies the last heading at once. onSensorChanged converts each reading to
 * a compass angle corrected for screen rotation. It turns the marker only when at least 100 ms
 * have passed since the last turn and the angle moved by 3 degrees or more; mAngle and lastTime
 * carry that state between readings.
 */
package com.quaralix.axcx.main.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器: 按手机朝向旋转定位图标 (Marker 的旋转角从正北起逆时针计算)
 */
public class SensorEventHelper implements SensorEventListener {

    private static final int TIME_SENSOR = 100; // 两次旋转的最小间隔, 毫秒

    private Activity mActivity;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Marker mMarker;
    private long lastTime = 0;
    private float mAngle;

    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public SensorEventHelper(Activity activity) {
        mActivity = activity;
        // If the service or a rotation-vector sensor is absent, mSensor stays null, registering
        // does nothing and no readings arrive, so only setCurrentMarker ever turns the marker.
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public void registerSensorListener() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
        if (mMarker != null) {
            // The heading runs clockwise and the marker angle counter-clockwise, so it is
            // mirrored: a heading of 90 becomes 270, and before any reading mAngle is 0, giving
            // 360.
            mMarker.setRotateAngle(360 - mAngle);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastTime moves only after a real turn, so readings within 100 ms of the last turn are
        // dropped, while small changes never reset the timer.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // 方位角: 正北为 0, 顺时针, 再加上屏幕旋转的角度
        float angle = (float) Math.toDegrees(orientation[0]) + getScreenRotationOnPhone();
        // Folds any sum into [0, 360): -100 gives (-100 + 360) % 360 = 260, and 370 gives 10.
        angle = ((angle % 360) + 360) % 360;
        // 变化小于 3 度时不转动
        if (Math.abs(mAngle - angle) < 3.0f) {
            return;
        }
        mAngle = angle;
        if (mMarker != null) {
            mMarker.setRotateAngle(360 - mAngle);
        }
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int getScreenRotationOnPhone() {
        // Maps the display rotation to degrees added to the azimuth; ROTATION_270 returns -90,
        // which the fold in onSensorChanged treats as 270.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }
}
