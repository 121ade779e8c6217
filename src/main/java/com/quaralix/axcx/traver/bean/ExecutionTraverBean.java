/*
 * Holds one in-progress ride as a plain data bean: every field is read and written only through
 * its getter and setter, with no checks or conversion. The id and status are BigDecimal, while
 * times, cities, addresses and the three prices stay strings, so any parsing or arithmetic falls
 * to the caller. toString lists every field unquoted, so a null shows as null and an empty string
 * as nothing after the equals sign.
 */
package com.quaralix.axcx.traver.bean;

import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;

/**
 * 进行中的顺风车行程
 */
public class ExecutionTraverBean extends BaseBean {

    private BigDecimal id;  // 行程记录id
    /**
     * Compare status numerically with compareTo. BigDecimal equals also compares scale, so 1 and
     * 1.0 are not equal under it.
     */
    private BigDecimal status;  // 状态 1-3 可取消
    /**
     * An empty string marks a ride no driver has taken. A field that was never set is null
     * instead, so a check for an empty phone must handle null first.
     */
    private String phone;  // 司机电话, 为空表示未接单
    private String name;  // 司机姓名
    private String headPortrait;  // 司机头像路径
    private String startTime;  // 出发时间 yyyy-MM-dd HH:mm:ss
    private String endTime;  // 最晚出发时间
    private String startCity;  // 出发城市
    private String endCity;  // 目的城市
    private String startAddress;  // 出发地址
    private String endAddress;  // 目的地址
    /**
     * The prices are strings exactly as received. Turn one into a BigDecimal before summing so
     * that cents stay exact, e.g. "12.50" plus "0.10" gives 12.60.
     */
    private String pinCheAmount;  // 拼车价
    private String baoCheAmount;  // 包车价
    private String jiHuoAmount;  // 寄货价

    public ExecutionTraverBean() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    /**
     * Returns the stored object itself, or null when it was never set.
     */
    public BigDecimal getStatus() {
        return status;
    }

    public void setStatus(BigDecimal status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * jiHuoAmount is one of three separate price fields, and none of them is derived from another.
     */
    public String getJiHuoAmount() {
        return jiHuoAmount;
    }

    public void setJiHuoAmount(String jiHuoAmount) {
        this.jiHuoAmount = jiHuoAmount;
    }

    @Override
    public String toString() {
        return "ExecutionTraverBean{" +
                "id=" + id +
                ", status=" + status +
                ", phone=" + phone +
                ", name=" + name +
                ", headPortrait=" + headPortrait +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startCity=" + startCity +
                ", endCity=" + endCity +
                ", startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", pinCheAmount=" + pinCheAmount +
                ", baoCheAmount=" + baoCheAmount +
                ", jiHuoAmount=" + jiHuoAmount +
                '}';
    }
}
