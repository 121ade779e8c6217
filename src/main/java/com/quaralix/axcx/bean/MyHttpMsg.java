/*
 * Holds a status and a message as two strings, set by the two-argument constructor or by setters.
 * MyOrderType embeds one next to its list of types, so the status travels with the data it
 * describes.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 请求结果的状态与消息
 */
public class MyHttpMsg implements Serializable {

    private String status;
    private String msg;

    public MyHttpMsg() {
    }

    public MyHttpMsg(String status, String msg) {
        this.status = status;
        this.msg = msg;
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

    @Override
    public String toString() {
        return "MyHttpMsg{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
