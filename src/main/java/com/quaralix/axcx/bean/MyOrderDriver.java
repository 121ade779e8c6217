/*
 * Serializable holder for one order as seen with its driver. It groups order state (status, pay
 * channel, ids, type), the driver's personal and contact details, the driver's current position,
 * the vehicle's details, and the start and end points with their address strings. The only
 * constructor fills most of these in one call. Payment and departure details are set later through
 * setters. The class stores values only, and its toString prints every field.
 */
package com.quaralix.axcx.bean;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class MyOrderDriver implements Serializable {


    //订单状态
    private int orderStatus;

    //支付渠道
    private int payChannel;

    //订单ID
    private int orderId;

    /**
     * Read and written by two accessor pairs, getid/setid and getId/setId, which both refer to
     * this same field.
     */
    private int id;

    //性别
    private int gender;

    //实付款
    private double realPay;

    //联系方式
    private String phone;

    private String realName;

    private String headPortrait;

    //司机位置
    private LatLonPoint driverPoint;

    /**
     * Not set by the constructor, so it starts false until setSetOutFlag is called.
     */
    private boolean setOutFlag;

    //车辆信息
    private int carId;

    private String car_picture;

    private String car_brand_name;

    private String car_model;

    private String car_plate_no;

    private String car_color;


    // 起终点信息

    private LatLonPoint start;

    private LatLonPoint end;

    private String reservationAddress;

    private String destination;

    // 订单类型
    private int orderType = 1;

    /**
     * Sets every field except payChannel, realPay, setOutFlag and orderType, which keep 0, 0.0,
     * false and 1. No no-argument constructor is declared, so instances can only be created with
     * this full list.
     */
    public MyOrderDriver(int orderStatus, int orderId, int id, int gender, String phone, String realName, String headPortrait, LatLonPoint driverPoint, int carId, String car_picture, String car_brand_name, String car_model, String car_plate_no, String car_color, LatLonPoint start, LatLonPoint end, String reservationAddress, String destination) {
        this.orderStatus = orderStatus;
        this.orderId = orderId;
        // Assigned out of parameter order; the order of these plain assignments does not change
        // the result.
        this.car_color = car_color;
        this.id = id;
        this.gender = gender;
        this.phone = phone;
        this.realName = realName;
        this.headPortrait = headPortrait;
        this.driverPoint = driverPoint;
        this.carId = carId;
        this.car_picture = car_picture;
        this.car_brand_name = car_brand_name;
        this.car_model = car_model;
        this.car_plate_no = car_plate_no;
        this.start = start;
        this.end = end;
        this.reservationAddress = reservationAddress;
        this.destination = destination;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Stays 0 unless set here, because the constructor leaves it untouched.
     */
    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Stays 0.0 unless set here, because the constructor leaves it untouched.
     */
    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public LatLonPoint getDriverPoint() {
        return driverPoint;
    }

    public void setDriverPoint(LatLonPoint driverPoint) {
        this.driverPoint = driverPoint;
    }

    public boolean isSetOutFlag() {
        return setOutFlag;
    }

    public void setSetOutFlag(boolean setOutFlag) {
        this.setOutFlag = setOutFlag;
    }

    public LatLonPoint getStart() {
        return start;
    }

    public void setStart(LatLonPoint start) {
        this.start = start;
    }

    public LatLonPoint getEnd() {
        return end;
    }

    public void setEnd(LatLonPoint end) {
        this.end = end;
    }

    public String getReservationAddress() {
        return reservationAddress;
    }

    public void setReservationAddress(String reservationAddress) {
        this.reservationAddress = reservationAddress;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Same value as getId, kept under a second name.
     */
    public int getid() {
        return id;
    }

    /**
     * Writes the same field as setId.
     */
    public void setid(int id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCar_picture() {
        return car_picture;
    }

    public void setCar_picture(String car_picture) {
        this.car_picture = car_picture;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_plate_no() {
        return car_plate_no;
    }

    public void setCar_plate_no(String car_plate_no) {
        this.car_plate_no = car_plate_no;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    /**
     * Same value as getid.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the field initializer's 1 unless setOrderType has replaced it, because the
     * constructor does not take an order type.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Includes every field, including phone and realName.
     */
    @Override
    public String toString() {
        return "MyOrderDriver{" +
                "orderStatus=" + orderStatus +
                ", payChannel=" + payChannel +
                ", orderId=" + orderId +
                ", id=" + id +
                ", gender=" + gender +
                ", realPay=" + realPay +
                ", phone='" + phone + '\'' +
                ", realName='" + realName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", driverPoint=" + driverPoint +
                ", setOutFlag=" + setOutFlag +
                ", carId=" + carId +
                ", car_picture='" + car_picture + '\'' +
                ", car_brand_name='" + car_brand_name + '\'' +
                ", car_model='" + car_model + '\'' +
                ", car_plate_no='" + car_plate_no + '\'' +
                ", car_color='" + car_color + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                '}';
    }
}
