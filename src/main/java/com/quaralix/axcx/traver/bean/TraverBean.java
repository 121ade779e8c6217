/*
 * Holds one bookable ride offered by a driver: the driver's name and photo path, vehicle details,
 * route, time window, three prices, duration and distance. It is a plain data bean with a getter
 * and setter for each field and no logic, so every value comes back exactly as it was set. Unlike
 * the in-progress beans, it has no status or driver phone, and only id is numeric; all other
 * fields, prices and distance included, are strings. toString lists every field unquoted, in
 * declaration order.
 */
package com.quaralix.axcx.traver.bean;

import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;

/**
 * 顺风车/专线 可预约的行程
 */
public class TraverBean extends BaseBean {

    /**
     * Compare ids with compareTo rather than equals, since BigDecimal equals treats 5 and 5.00 as
     * different.
     */
    private BigDecimal id;  // 行程记录id
    private String name;  // 司机姓名
    private String headPortrait;  // 司机头像路径
    private String color;  // 车身颜色
    private String carBrand;  // 车辆品牌
    private String carModel;  // 车型
    private String plateNo;  // 车牌号
    /**
     * In the yyyy-MM-dd HH:mm:ss form every part is zero-padded, so comparing two such strings
     * with compareTo orders them by time. A value in any other form breaks this.
     */
    private String startTime;  // 出发时间 yyyy-MM-dd HH:mm:ss
    private String endTime;  // 最晚出发时间
    private String startCity;  // 出发城市
    private String endCity;  // 目的城市
    private String startAddress;  // 出发地址
    private String endAddress;  // 目的地址
    private String pinCheAmount;  // 拼车价
    private String baoCheAmount;  // 包车价
    private String jiHuoAmount;  // 寄货价
    /**
     * requiredTime is kept as text, and this bean does not derive it from distance or from the
     * times.
     */
    private String requiredTime;  // 时长
    /**
     * distance is a string in kilometres. new BigDecimal parses it exactly, while an empty or
     * non-numeric value makes that constructor throw NumberFormatException.
     */
    private String distance;  // 距离(千米)

    public TraverBean() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Each price getter returns its own stored string, and the three prices are independent.
     */
    public String getPinCheAmount() {
        return pinCheAmount;
    }

    public void setPinCheAmount(String pinCheAmount) {
        this.pinCheAmount = pinCheAmount;
    }

    public String getBaoCheAmount() {
        return baoCheAmount;
    }

    public void setBaoCheAmount(String baoCheAmount) {
        this.baoCheAmount = baoCheAmount;
    }

    public String getJiHuoAmount() {
        return jiHuoAmount;
    }

    public void setJiHuoAmount(String jiHuoAmount) {
        this.jiHuoAmount = jiHuoAmount;
    }

    public String getRequiredTime() {
        return requiredTime;
    }

    public void setRequiredTime(String requiredTime) {
        this.requiredTime = requiredTime;
    }

    /**
     * Returns the stored text, or null if it was never set; no unit is appended.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Null fields print as null and empty strings as nothing, since no quotes are added.
        return "TraverBean{" +
                "id=" + id +
                ", name=" + name +
                ", headPortrait=" + headPortrait +
                ", color=" + color +
                ", carBrand=" + carBrand +
                ", carModel=" + carModel +
                ", plateNo=" + plateNo +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startCity=" + startCity +
                ", endCity=" + endCity +
                ", startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", pinCheAmount=" + pinCheAmount +
                ", baoCheAmount=" + baoCheAmount +
                ", jiHuoAmount=" + jiHuoAmount +
                ", requiredTime=" + requiredTime +
                ", distance=" + distance +
                '}';
    }
}
