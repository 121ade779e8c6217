/*
 * Holds one past order as parsed from JSON, with each field bound to its JSON key by a fastjson
 * annotation. The getters never return null for text fields: descriptive fields fall back to an
 * empty string, and money or distance fields fall back to "0.0", so the screen can show or parse
 * them directly. orderId is the exception and is returned as stored, possibly null. toString
 * prints the raw fields, so it shows null where the getters would show a default.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;

public class HistoryOrderBean extends BaseBean {

    /**
     * Kept as BigDecimal so a large numeric id from the JSON is held without rounding.
     */
    @JSONField(name = "orderId")
    private BigDecimal orderId;
    /**
     * The JSON key is "no", so this field is filled from that key, not from "orderNo".
     */
    @JSONField(name = "no")
    private String orderNo;
    @JSONField(name = "create_time")
    private String create_time;
    @JSONField(name = "setouttime")
    private String setouttime;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "phone")
    private String phone;
    @JSONField(name = "real_name")
    private String real_name;
    @JSONField(name = "pay_status")
    private String pay_status;
    /**
     * Amounts and distance are kept as text exactly as received; callers that do arithmetic must
     * parse them.
     */
    @JSONField(name = "real_pay")
    private String real_pay;
    @JSONField(name = "reservation_address")
    private String reservation_address;
    @JSONField(name = "destination")
    private String destination;
    @JSONField(name = "distance")
    private String distance;
    @JSONField(name = "remote_fee")
    private String remote_fee;
    @JSONField(name = "road_toll")
    private String road_toll;
    @JSONField(name = "other_charges")
    private String other_charges;

    /**
     * No-argument constructor lets fastjson create the bean before it fills the fields.
     */
    public HistoryOrderBean() {
    }

    /**
     * Sets every field as given; null arguments are kept and only replaced by defaults when read
     * through the getters.
     */
    public HistoryOrderBean(BigDecimal orderId, String orderNo, String create_time, String setouttime, String status, String phone, String real_name, String pay_status, String real_pay, String reservation_address, String destination, String distance, String remote_fee, String road_toll, String other_charges) {
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.create_time = create_time;
        this.setouttime = setouttime;
        this.status = status;
        this.phone = phone;
        this.real_name = real_name;
        this.pay_status = pay_status;
        this.real_pay = real_pay;
        this.reservation_address = reservation_address;
        this.destination = destination;
        this.distance = distance;
        this.remote_fee = remote_fee;
        this.road_toll = road_toll;
        this.other_charges = other_charges;
    }

    /**
     * Returns the stored id unchanged; unlike the other getters it has no default and can return
     * null.
     */
    public BigDecimal getOrderId() {
        return orderId;
    }

    public void setOrderId(BigDecimal orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        // A missing order number reads as an empty string, so string work on the result needs no
        // null check.
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSetouttime() {
        return setouttime == null ? "" : setouttime;
    }

    public void setSetouttime(String setouttime) {
        this.setouttime = setouttime;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name == null ? "" : real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPay_status() {
        return pay_status == null ? "" : pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getReal_pay() {
        // Money fields default to "0.0" rather than an empty string, because a numeric parse of an
        // empty string fails while "0.0" parses to zero; a reply without real_pay therefore reads
        // as "0.0".
        return real_pay == null ? "0.0" : real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getReservation_address() {
        return reservation_address == null ? "" : reservation_address;
    }

    public void setReservation_address(String reservation_address) {
        this.reservation_address = reservation_address;
    }

    public String getDestination() {
        return destination == null ? "" : destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDistance() {
        // Same "0.0" default as the money fields, for an order with no recorded distance.
        return distance == null ? "0.0" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRemote_fee() {
        return remote_fee == null ? "0.0" : remote_fee;
    }

    public void setRemote_fee(String remote_fee) {
        this.remote_fee = remote_fee;
    }

    public String getRoad_toll() {
        return road_toll == null ? "0.0" : road_toll;
    }

    public void setRoad_toll(String road_toll) {
        this.road_toll = road_toll;
    }

    public String getOther_charges() {
        return other_charges == null ? "0.0" : other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    @Override
    public String toString() {
        // Built from the raw fields, so a missing value prints as null here even though its getter
        // returns a default.
        return "HistoryOrderBean{" +
                "orderId=" + orderId +
                ", orderNo='" + orderNo + '\'' +
                ", create_time='" + create_time + '\'' +
                ", setouttime='" + setouttime + '\'' +
                ", status='" + status + '\'' +
                ", phone='" + phone + '\'' +
                ", real_name='" + real_name + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", real_pay='" + real_pay + '\'' +
                ", reservation_address='" + reservation_address + '\'' +
                ", destination='" + destination + '\'' +
                ", distance='" + distance + '\'' +
                ", remote_fee='" + remote_fee + '\'' +
                ", road_toll='" + road_toll + '\'' +
                ", other_charges='" + other_charges + '\'' +
                '}';
    }
}
