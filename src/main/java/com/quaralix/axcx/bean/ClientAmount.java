/*
 * Serializable set of four double amounts: ye, today, yesterday and month. Each defaults to 0.0,
 * so an amount missing from the source reads as zero rather than absent, and the setters store
 * values without rounding.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 账户金额: 余额及今日/昨日/本月 (GET api/member/amount 的 data)
 */
public class ClientAmount implements Serializable {

    /**
     * Doubles, so sums can pick up binary rounding: 0.1 + 0.2, for example, gives
     * 0.30000000000000004.
     */
    private double ye;
    private double today;
    private double yesterday;
    private double month;

    public ClientAmount() {
    }

    public ClientAmount(double ye, double today, double yesterday, double month) {
        this.ye = ye;
        this.today = today;
        this.yesterday = yesterday;
        this.month = month;
    }

    public double getYe() {
        return ye;
    }

    public void setYe(double ye) {
        this.ye = ye;
    }

    public double getToday() {
        return today;
    }

    public void setToday(double today) {
        this.today = today;
    }

    public double getYesterday() {
        return yesterday;
    }

    public void setYesterday(double yesterday) {
        this.yesterday = yesterday;
    }

    public double getMonth() {
        return month;
    }

    public void setMonth(double month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "ClientAmount{" +
                "ye=" + ye +
                ", today=" + today +
                ", yesterday=" + yesterday +
                ", month=" + month +
                '}';
    }
}
