/*
 * Collects the order being entered, one setter at a time, as the user picks city, departure time,
 * service, route ends and the estimate; the same object then serves as the order request. Most
 * fields are primitives, so an unset number reads 0 and is still present, while only the String
 * fields can be null and so be left out. setOutTime and people start with defaults that make an
 * untouched order an immediate one for one rider. toString lists every field for logs.
 */
package com.quaralix.axcx.main.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

/**
 * 正在输入的订单; getMapParams() 即下单的参数 (字段名即参数名, smallType 以 orderType 发送, 为 null 的不发送)
 */
public class OrderParams extends BaseParams {

    private String cityCode; // 城市编码
    /**
     * Starts empty rather than null, so an order with no time chosen still carries the key and is
     * taken as an immediate departure.
     */
    private String setOutTime = ""; // 预约出发时间 yyyy-MM-dd HH:mm:ss, 空为即刻出发
    private int type; // 4 快车, 1 专车, 2 代驾, 3 出租车
    /**
     * fastjson's JSONField renames this field when serialized, so the request carries the key
     * orderType while Java code uses smallType; keep the annotation if the field is renamed.
     */
    @JSONField(name = "orderType")
    private int smallType; // 车型规格
    /**
     * Defaults to 0, so an order is not a carpool unless this is set to 1.
     */
    private int pdFlag; // 1 拼车
    private double amount; // 预估金额
    /**
     * Starts at 1 so an order made without choosing a count still carries one rider.
     */
    private int people = 1; // 乘车人数
    /**
     * A double here but a string in the estimate parameters, so it must be converted when passed
     * between the two.
     */
    private double distance; // 千米
    private String time; // 分钟
    private String reservationAddress; // 起点
    /**
     * Each coordinate defaults to 0.0, which is itself a valid point, so both route ends must be
     * set before the order is sent; nothing here tells an unset end from one at zero.
     */
    private double startLatitude;
    private double startLongitude;
    private String destination; // 终点
    private double endLatitude;
    private double endLongitude;

    public OrderParams() {
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSetOutTime() {
        return setOutTime;
    }

    public void setSetOutTime(String setOutTime) {
        this.setOutTime = setOutTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSmallType() {
        return smallType;
    }

    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }

    public int getPdFlag() {
        return pdFlag;
    }

    public void setPdFlag(int pdFlag) {
        this.pdFlag = pdFlag;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReservationAddress() {
        return reservationAddress;
    }

    public void setReservationAddress(String reservationAddress) {
        this.reservationAddress = reservationAddress;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    @Override
    public String toString() {
        return "OrderParams{" +
                "cityCode='" + cityCode + '\'' +
                ", setOutTime='" + setOutTime + '\'' +
                ", type=" + type +
                ", smallType=" + smallType +
                ", pdFlag=" + pdFlag +
                ", amount=" + amount +
                ", people=" + people +
                ", distance=" + distance +
                ", time='" + time + '\'' +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", startLatitude=" + startLatitude +
                ", startLongitude=" + startLongitude +
                ", destination='" + destination + '\'' +
                ", endLatitude=" + endLatitude +
                ", endLongitude=" + endLongitude +
                '}';
    }
}
