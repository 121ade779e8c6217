/*
 * Snapshot of a driver's position and motion: latitude, longitude, speed and heading, all stored
 * as doubles. It is built either by the four-argument constructor or by calling setters on a
 * default instance.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 司机当前位置
 */
public class MyDriverLocationInfo implements Serializable {

    /**
     * With the no-argument constructor all four values start at 0.0. An unset position therefore
     * reads as latitude 0, longitude 0, and it cannot be told apart from a real point at that
     * spot.
     */
    private double latitude;
    private double longitude;
    private double speed;
    private double orientation;

    public MyDriverLocationInfo() {
    }

    /**
     * Arguments run latitude, longitude, speed, orientation.
     */
    public MyDriverLocationInfo(double latitude, double longitude, double speed, double orientation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.orientation = orientation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "MyDriverLocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", orientation=" + orientation +
                '}';
    }
}
