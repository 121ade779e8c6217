/*
 * Holds an amount, an id, a status and a creation time, all as strings, set by the four-argument
 * constructor or by setters on an empty instance.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class MyTiXianInfo implements Serializable {

    /**
     * Text, not a number, so summing records means parsing each amount first; for example,
     * "100.00" plus "50.00" gives 150.00 only after conversion.
     */
    private String amount;
    private String id;
    /**
     * Compared as text; no allowed values are defined or checked here.
     */
    private String status;
    private String createTime;

    public MyTiXianInfo() {
    }

    /**
     * Takes amount before id. All four parameters are Strings, so swapped arguments still compile.
     */
    public MyTiXianInfo(String amount, String id, String status, String createTime) {
        this.amount = amount;
        this.id = id;
        this.status = status;
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "MyTiXianInfo{" +
                "amount='" + amount + '\'' +
                ", id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
