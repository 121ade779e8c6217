/*
 * Holds one passenger order as a Serializable value: rider count, departure and creation times,
 * order type, carpool flag, city code, distance, amounts, and the AMap PoiItem start and
 * destination points. The seven-argument constructor fills in the trip details. It leaves orderId,
 * creation time, carpool flag and both amounts at their defaults until their setters are called.
 * Every accessor is a plain get or set with no checks, so callers must keep related fields
 * consistent themselves.
 */
package com.quaralix.axcx.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/**
 * 乘客订单信息
 */

public class MyOrderInfo implements Serializable {
    private int peopleNum;//乘车人数
    private String orderId;//订单号
    private String setOutTime;//出发时间
    /**
     * Starts as an empty string, so getTime returns "" rather than null until setTime is called.
     */
    private String time="";//创建时间
    private MyOrderType.OrderType orderType;//订单类型
    private boolean pinChe;//是否是拼车订单  true是拼车订单/false不是

    /**
     * The no-argument constructor leaves this as "". The seven-argument constructor overwrites it
     * with whatever is passed, null included.
     */
    private String cityCode="";//城市代码
    /**
     * Stored as given; nothing here fixes or converts its unit.
     */
    private double distance;//距离



    /**
     * A single total kept apart from myOrderAmount; neither setter updates the other, so the two
     * can disagree.
     */
    private double totalAmount;//订单合计金额
    private MyOrderAmount myOrderAmount;

    /**
     * Start point of the trip, paired with mDestinationPoiItem as the end point; both may stay
     * null when the no-argument constructor is used.
     */
    private PoiItem mPositionPoiItem;
    private PoiItem mDestinationPoiItem;

    public MyOrderInfo() {
    }

    /**
     * After this call orderId and myOrderAmount are null, time is "", pinChe is false and
     * totalAmount is 0.0.
     */
    public MyOrderInfo(int peopleNum, String setOutTime, MyOrderType.OrderType orderType, String cityCode, double distance
            ,PoiItem mPositionPoiItem,PoiItem mDestinationPoiItem) {
        this.peopleNum = peopleNum;
        this.setOutTime = setOutTime;
        this.orderType = orderType;
        this.cityCode = cityCode;
        this.distance = distance;
        this.mPositionPoiItem=mPositionPoiItem;
        this.mDestinationPoiItem=mDestinationPoiItem;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSetOutTime() {
        return setOutTime;
    }

    public void setSetOutTime(String setOutTime) {
        this.setOutTime = setOutTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MyOrderType.OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(MyOrderType.OrderType orderType) {
        this.orderType = orderType;
    }

    public boolean isPinChe() {
        return pinChe;
    }

    public void setPinChe(boolean pinChe) {
        this.pinChe = pinChe;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public MyOrderAmount getMyOrderAmount() {
        return myOrderAmount;
    }

    public void setMyOrderAmount(MyOrderAmount myOrderAmount) {
        this.myOrderAmount = myOrderAmount;
    }

    /**
     * The accessor keeps the field's m prefix, so bean-style tools see the property as
     * mPositionPoiItem.
     */
    public PoiItem getmPositionPoiItem() {
        return mPositionPoiItem;
    }

    public void setmPositionPoiItem(PoiItem mPositionPoiItem) {
        this.mPositionPoiItem = mPositionPoiItem;
    }

    /**
     * Same naming as the start-point accessor, giving the property name mDestinationPoiItem.
     */
    public PoiItem getmDestinationPoiItem() {
        return mDestinationPoiItem;
    }

    public void setmDestinationPoiItem(PoiItem mDestinationPoiItem) {
        this.mDestinationPoiItem = mDestinationPoiItem;
    }

    @Override
    public String toString() {
        // Prints only the trip fields; the "type" entry is the fixed text 类别, not a field value,
        // and peopleNum, orderId, time, pinChe and both amounts are left out.
        return "MyOrderInfo{" +
                "setOutTime='" + setOutTime + '\'' +
                ", type='" + "类别" + '\'' +
                ", orderType='" + orderType + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", distance=" + distance +
                ", mPositionPoiItem=" + mPositionPoiItem +
                ", mDestinationPoiItem=" + mDestinationPoiItem +
                '}';
    }
}
