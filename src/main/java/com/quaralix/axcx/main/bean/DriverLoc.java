/*
 * Driver-position bean holding latitude, longitude and heading as doubles, with no range checks.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 司机当前位置
 */
public class DriverLoc extends BaseBean {

    /**
     * All three values default to 0.0 until set, so an unfilled instance reads as a point at 0.0,
     * 0.0 with heading 0.0.
     */
    private double latitude;
    private double longitude;
    private double orientation; // 车头方向

    public DriverLoc() {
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

    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        // Prints the three numbers unquoted, in field order.
        return "DriverLoc{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", orientation=" + orientation +
                '}';
    }
}
