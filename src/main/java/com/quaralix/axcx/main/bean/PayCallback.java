/*
 * Holds the three string parts of a payment reply: status, msg and data. Which of msg and data
 * holds the payload depends on the payment channel, so a reader must choose the field by channel.
 * Each part stays null until its setter runs, and toString prints all three for logs.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 支付接口的返回: 支付宝时 msg 为订单信息, 微信时 data 为支付参数
 */
public class PayCallback extends BaseBean {

    private String status;
    private String msg;
    private String data;

    public PayCallback() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayCallback{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
