/*
 * Full record of one past order: identifiers, time, order and payment state, paid amount, route,
 * contact details, departure time, distance and three extra charges. Apart from the integer id,
 * every field is a String, so any amount or distance must be parsed before doing arithmetic on it.
 * The eight-argument constructor fills only the core fields; phone, real_name, setouttime,
 * distance and the three charge fields are left to setters.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 历史订单
 */
public class MyHistoryOrderInfo implements Serializable {

    /**
     * The only numeric field. An instance built with the no-argument constructor reports id 0
     * until setId runs.
     */
    private int id;
    private String no;
    /**
     * time and setouttime are separate strings; nothing here keeps them in step or parses either
     * one.
     */
    private String time;
    /**
     * Order state and payment status are raw strings, so callers compare them as text, for example
     * with equals, not as numbers.
     */
    private String orderState;
    private String payStatus;
    private String realPay;
    private String reservationAddress;
    private String destination;
    private String phone;
    /**
     * Fields with underscores keep them in their accessors, as in getReal_name, so the JavaBeans
     * property names match the field names exactly.
     */
    private String real_name;
    private String setouttime;
    private String distance;
    /**
     * These three charges and realPay are separate strings. Totalling them means parsing each one;
     * for example, "2.00", "5.00" and "0" add up to 7.00, and a null value must be handled before
     * parsing.
     */
    private String remote_fee;
    private String road_toll;
    private String other_charges;

    public MyHistoryOrderInfo() {
    }

    /**
     * Sets the fields from id through destination, in that order. The seven remaining fields stay
     * null, and toString then prints them as 'null'.
     */
    public MyHistoryOrderInfo(int id, String no, String time, String orderState, String payStatus, String realPay, String reservationAddress, String destination) {
        this.id = id;
        this.no = no;
        this.time = time;
        this.orderState = orderState;
        this.payStatus = payStatus;
        this.realPay = realPay;
        this.reservationAddress = reservationAddress;
        this.destination = destination;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSetouttime() {
        return setouttime;
    }

    public void setSetouttime(String setouttime) {
        this.setouttime = setouttime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRemote_fee() {
        return remote_fee;
    }

    public void setRemote_fee(String remote_fee) {
        this.remote_fee = remote_fee;
    }

    public String getRoad_toll() {
        return road_toll;
    }

    public void setRoad_toll(String road_toll) {
        this.road_toll = road_toll;
    }

    public String getOther_charges() {
        return other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, including the ones the constructor leaves unset.
        return "MyHistoryOrderInfo{" +
                "id=" + id +
                ", no='" + no + '\'' +
                ", time='" + time + '\'' +
                ", orderState='" + orderState + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", realPay='" + realPay + '\'' +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                ", phone='" + phone + '\'' +
                ", real_name='" + real_name + '\'' +
                ", setouttime='" + setouttime + '\'' +
                ", distance='" + distance + '\'' +
                ", remote_fee='" + remote_fee + '\'' +
                ", road_toll='" + road_toll + '\'' +
                ", other_charges='" + other_charges + '\'' +
                '}';
    }
}
