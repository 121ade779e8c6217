/*
 * Immutable location sample: each value is set once by the constructor and only read afterwards.
 */
package com.quaralix.axcx.http;

/**
 * 上传的定位信息
 */
public class LocationInfo {

    private double longitude;   // 经度
    private double latitude;    // 纬度
    private float speed;        // 速度
    private float orientation;  // 方向
    private int type;           // 定位类型
    private float accuracy;     // 精度

    /**
     * Longitude comes before latitude here, so callers must pass (longitude, latitude, speed,
     * orientation, type, accuracy) in exactly that order.
     */
    public LocationInfo(double longitude, double latitude, float speed, float orientation, int type, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.orientation = orientation;
        this.type = type;
        this.accuracy = accuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getOrientation() {
        return orientation;
    }

    public int getType() {
        return type;
    }

    public float getAccuracy() {
        return accuracy;
    }

}
