/*
 * Carries a single order id, the current order, set through its setter after the no-argument
 * constructor; it reads 0 until set, and toString prints it for logs.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 当前订单
 */
public class OrderInfoBean extends BaseBean {

    private int orderId;

    public OrderInfoBean() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OrderInfoBean{" +
                "orderId=" + orderId +
                '}';
    }
}
