/*
 * Pairs an integer order id with the driver's nickname and phone. Values come from the
 * three-argument constructor or from setters on a default instance, where orderId starts at 0 and
 * both strings start at null.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 待评价的订单: 订单号与司机
 */
public class MyEvaluateInfo implements Serializable {

    /**
     * An int here, while InvoiceInfo and MyAccountInfo hold the order id as a String, so passing
     * ids between them needs a conversion.
     */
    private int orderId;
    private String nickName;
    private String phone;

    public MyEvaluateInfo() {
    }

    public MyEvaluateInfo(int orderId, String nickName, String phone) {
        this.orderId = orderId;
        this.nickName = nickName;
        this.phone = phone;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "MyEvaluateInfo{" +
                "orderId=" + orderId +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
