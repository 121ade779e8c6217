/*
 * Packs one location fix (position, speed, heading, time, fix type and accuracy) into upload
 * parameters. The constructor sets every value and there are no setters. Longitude comes before
 * latitude in its argument list, so a caller copying a fix must keep that order. toString prints
 * every value for logs.
 */
package com.quaralix.axcx.main.params;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 上传定位的参数, 字段名即参数名
 */
public class UpdateLocationParams extends BaseParams {

    private double longitude;
    private double latitude;
    private float speed;
    private float orientation; // 方向
    private long timestamp;
    private int type; // 定位类型
    private float accuracy;

    public UpdateLocationParams(double longitude, double latitude, float speed, float orientation, long timestamp, int type, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.orientation = orientation;
        this.timestamp = timestamp;
        this.type = type;
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        return "UpdateLocationParams{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", speed=" + speed +
                ", orientation=" + orientation +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", accuracy=" + accuracy +
                '}';
    }
}
