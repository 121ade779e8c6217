/*
 * Serializable record of one vehicle: driver phone and nickname, plate number, heading, position
 * and speed. It carries data only; the getters and setters read and write the fields directly with
 * no validation or unit conversion, and toString lists all eight values.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 附近车辆
 */
public class CarInfo implements Serializable {

    private String phone;
    private String nickName;
    private String plateNo;
    /**
     * A double whose range the class never checks, so whatever value it is given is stored as it
     * is.
     */
    private double orientation;
    private int id;
    /**
     * Latitude and longitude are plain doubles that default to 0.0, so a car whose coordinates
     * were never set reports 0,0 rather than an absent position.
     */
    private double latitude;
    private double longitude;
    private double speed;

    public CarInfo() {
    }

    /**
     * Arguments follow the field order, with id fifth; latitude and longitude are adjacent
     * doubles, so swapping them at a call site still compiles.
     */
    public CarInfo(String phone, String nickName, String plateNo, double orientation, int id, double latitude, double longitude, double speed) {
        this.phone = phone;
        this.nickName = nickName;
        this.plateNo = plateNo;
        this.orientation = orientation;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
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

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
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

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "CarInfo{" +
                "phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", plateNo='" + plateNo + '\'' +
                ", orientation=" + orientation +
                ", id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                '}';
    }
}
