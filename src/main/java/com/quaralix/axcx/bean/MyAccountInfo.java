/*
 * One line of an account statement: order id, amount, remark, order number and creation time, all
 * held as strings. Objects come from the five-argument constructor, or from the no-argument one
 * followed by setters; any field left unset stays null.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 账户明细
 */
public class MyAccountInfo implements Serializable {

    private String orderId;
    /**
     * The amount is text, so summing entries means parsing each one first. For example, "-3.50"
     * goes through new BigDecimal, and a null or non-numeric value would throw at that step.
     */
    private String amount;
    private String remark;
    private String orderNo;
    private String createTime;

    public MyAccountInfo() {
    }

    /**
     * orderId comes before orderNo and both are Strings, so swapping the two still compiles.
     */
    public MyAccountInfo(String orderId, String amount, String remark, String orderNo, String createTime) {
        this.orderId = orderId;
        this.amount = amount;
        this.remark = remark;
        this.orderNo = orderNo;
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "MyAccountInfo{" +
                "orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", remark='" + remark + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
