/*
 * Serializable bank entry made of a name and an id, both strings. The empty constructor plus the
 * setters suit reflective JSON binding, and toString prints both fields.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 银行
 */
public class BankInfo implements Serializable {

    private String bankName;
    private String id;

    public BankInfo() {
    }

    public BankInfo(String bankName, String id) {
        this.bankName = bankName;
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BankInfo{" +
                "bankName='" + bankName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
