/*
 * Nearby-vehicle bean with an id, a latitude and longitude pair and a heading, read and written
 * through plain accessors.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 附近的车辆
 */
public class CarBean extends BaseBean {

    /**
     * Numeric fields default to 0, so an unset car reads as id 0 at coordinates 0.0, 0.0.
     */
    private int id;
    private double latitude;
    private double longitude;
    private double orientation; // 车头方向

    public CarBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        // Numbers print unquoted, for example CarBean{id=3, latitude=31.2, longitude=121.5,
        // orientation=90.0}.
        return "CarBean{" +
                "id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orientation=" + orientation +
                '}';
    }
}
