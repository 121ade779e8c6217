/*
 * Describes one order: its number, order id, creation time, amount paid, pickup address,
 * destination and distance. Every field except the amount is text; the amount is a BigDecimal, so
 * its exact decimal value is kept. Instances are filled either by the seven-argument constructor
 * or by setters.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 可开发票的订单
 */
public class InvoiceInfo implements Serializable {

    private String no;
    private String orderId;
    private String createTime;
    /**
     * BigDecimal keeps the scale, so 12.50 stays 12.50 in toString. Comparing with equals treats
     * 12.5 and 12.50 as different, while compareTo compares them by value.
     */
    private BigDecimal realPay;
    private String reservationAddress;
    private String destination;
    private String distance;

    public InvoiceInfo() {
    }

    /**
     * Parameters follow the field order. All of them except realPay are Strings, so mixing up no,
     * orderId or the address arguments is not caught by the compiler.
     */
    public InvoiceInfo(String no, String orderId, String createTime, BigDecimal realPay, String reservationAddress, String destination, String distance) {
        this.no = no;
        this.orderId = orderId;
        this.createTime = createTime;
        this.realPay = realPay;
        this.reservationAddress = reservationAddress;
        this.destination = destination;
        this.distance = distance;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getRealPay() {
        return realPay;
    }

    public void setRealPay(BigDecimal realPay) {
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "InvoiceInfo{" +
                "no='" + no + '\'' +
                ", orderId='" + orderId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", realPay=" + realPay +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
