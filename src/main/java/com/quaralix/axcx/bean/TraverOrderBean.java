/*
 * Maps an order record from JSON with fastjson: the person's name, avatar, phone and gender, the
 * driver, order and customer-record ids, the trip addresses, and start and end times. Numeric
 * fields are BigDecimal, so JSON numbers of any size or with fractions are held without overflow.
 * Setters and the constructor store values raw. Most getters return them unchanged, but
 * getTimeStart and getTimeEnd reformat the stored text through DateTimeUtils on every call.
 * toString prints the raw stored times.
 */
package com.quaralix.axcx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.utils.DateTimeUtils;

import java.math.BigDecimal;

public class TraverOrderBean extends BaseBean{
    @JSONField(name = "logId")
    private BigDecimal logId;
    @JSONField(name = "nickName")
    private String nickName;//姓名
    @JSONField(name = "headPortrait")
    private String headPortrait;
    @JSONField(name = "phone")
    private String phone;//手机号
    /**
     * Held as a number, not text; this class gives no meaning to any particular value.
     */
    @JSONField(name = "gender")
    private BigDecimal gender;
    @JSONField(name = "driverId")
    private BigDecimal driverId;

    @JSONField(name = "orderId")
    private BigDecimal orderId;
    /**
     * A plain number here, not an enum, and nothing in this class restricts which values it can
     * hold.
     */
    @JSONField(name = "orderType")
    private BigDecimal orderType;//订单类型
    @JSONField(name = "customerRecordId")
    private BigDecimal customerRecordId;
    @JSONField(name = "reservationAddress")
    private String reservationAddress;//预约地址
    @JSONField(name = "destination")
    private String destination;//终点
    @JSONField(name = "timeStart")
    private String timeStart;//开始时间
    @JSONField(name = "timeEnd")
    private String timeEnd;//结束时间

    /**
     * Leaves every field null, so fastjson can create the object and then fill fields from the
     * JSON keys.
     */
    public TraverOrderBean() {
    }

    /**
     * Stores each argument as given; the two time strings keep their raw form and are only
     * reformatted when read back.
     */
    public TraverOrderBean(BigDecimal logId, String nickName, String headPortrait, String phone, BigDecimal gender, BigDecimal driverId, BigDecimal orderId, BigDecimal orderType, BigDecimal customerRecordId, String reservationAddress, String destination, String timeStart, String timeEnd) {
        this.logId = logId;
        this.nickName = nickName;
        this.headPortrait = headPortrait;
        this.phone = phone;
        this.gender = gender;
        this.driverId = driverId;
        this.orderId = orderId;
        this.orderType = orderType;
        this.customerRecordId = customerRecordId;
        this.reservationAddress = reservationAddress;
        this.destination = destination;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    public BigDecimal getLogId() {
        return logId;
    }

    public void setLogId(BigDecimal logId) {
        this.logId = logId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BigDecimal getGender() {
        return gender;
    }

    public void setGender(BigDecimal gender) {
        this.gender = gender;
    }

    public BigDecimal getDriverId() {
        return driverId;
    }

    public void setDriverId(BigDecimal driverId) {
        this.driverId = driverId;
    }

    public BigDecimal getOrderId() {
        return orderId;
    }

    public void setOrderId(BigDecimal orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getOrderType() {
        return orderType;
    }

    public void setOrderType(BigDecimal orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getCustomerRecordId() {
        return customerRecordId;
    }

    public void setCustomerRecordId(BigDecimal customerRecordId) {
        this.customerRecordId = customerRecordId;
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
     * A null start time is returned as null without calling DateTimeUtils. Otherwise the string is
     * parsed by DateTimeUtils.forPattern and printed as two-digit month and day plus 24-hour hour
     * and minute, dropping year and seconds. So the value read back differs from what setTimeStart
     * stored.
     */
    public String getTimeStart() {
        return timeStart!=null? DateTimeUtils.forPattern(timeStart).toString("MM-dd HH:mm"):timeStart;
    }

    /**
     * Stores the raw string; only getTimeStart applies the MM-dd HH:mm formatting.
     */
    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * Works like getTimeStart: null passes through, and any other value is parsed and reformatted
     * to MM-dd HH:mm on each call.
     */
    public String getTimeEnd() {
        return timeEnd!=null?DateTimeUtils.forPattern(timeEnd).toString("MM-dd HH:mm"):timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    @Override
    public String toString() {
        // Uses the stored fields directly, so the times appear in their raw form, not the MM-dd
        // HH:mm form the getters return.
        return "TraverOrderBean{" +
                "logId=" + logId +
                ", nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", driverId=" + driverId +
                ", orderId=" + orderId +
                ", orderType=" + orderType +
                ", customerRecordId=" + customerRecordId +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                ", timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                '}';
    }
}
