/*
 * Describes one nearby driver: contact phone, nickname, heading and a latitude/longitude position.
 * It can be built in one step with the six-argument constructor or field by field through setters,
 * and both paths give the same state.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 附近司机
 */
public class DriverInfo implements Serializable {

    private String phone;
    private String nickName;
    private double orientation;
    /**
     * The id is a double, so toString renders an id of 12 as id=12.0, and turning it into an
     * integer type needs an explicit cast.
     */
    private double id;
    private double latitude;
    private double longitude;

    public DriverInfo() {
    }

    /**
     * Arguments come in the order phone, nickName, orientation, id, latitude, longitude. Four
     * doubles sit side by side, so swapping latitude and longitude, or orientation and id,
     * compiles without any warning.
     */
    public DriverInfo(String phone, String nickName, double orientation, double id, double latitude, double longitude) {
        this.phone = phone;
        this.nickName = nickName;
        this.orientation = orientation;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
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

    @Override
    public String toString() {
        return "DriverInfo{" +
                "phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", orientation=" + orientation +
                ", id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
