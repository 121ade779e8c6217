/*
 * Carries the three deposit amounts offered for a recharge as strings. Fastjson maps them through
 * @JSONField to the JSON keys deposit_amount1, deposit_amount2 and deposit_amount3.
 */
package com.quaralix.axcx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 充值项信息条目
 */

public class RechargeItem extends BaseBean {
    /**
     * Kept as text exactly as received, so any caller doing arithmetic must parse it and handle
     * null first.
     */
    @JSONField(name = "deposit_amount1")
    private String deposit_amount1;

    @JSONField(name = "deposit_amount2")
    private String deposit_amount2;

    @JSONField(name = "deposit_amount3")
    private String deposit_amount3;

    /**
     * Leaves all three amounts null until a setter or the JSON mapping fills them.
     */
    public RechargeItem() {
    }

    /**
     * Stores the three strings as given, without checks for null, empty or non-numeric text.
     */
    public RechargeItem(String deposit_amount1, String deposit_amount2, String deposit_amount3) {
        this.deposit_amount1 = deposit_amount1;
        this.deposit_amount2 = deposit_amount2;
        this.deposit_amount3 = deposit_amount3;
    }

    public String getDeposit_amount1() {
        return deposit_amount1;
    }

    public void setDeposit_amount1(String deposit_amount1) {
        this.deposit_amount1 = deposit_amount1;
    }

    public String getDeposit_amount2() {
        return deposit_amount2;
    }

    public void setDeposit_amount2(String deposit_amount2) {
        this.deposit_amount2 = deposit_amount2;
    }

    public String getDeposit_amount3() {
        return deposit_amount3;
    }

    public void setDeposit_amount3(String deposit_amount3) {
        this.deposit_amount3 = deposit_amount3;
    }

    @Override
    public String toString() {
        // Prints all three raw amounts, quoting null as null.
        return "RechargeItem{" +
                "deposit_amount1='" + deposit_amount1 + '\'' +
                ", deposit_amount2='" + deposit_amount2 + '\'' +
                ", deposit_amount3='" + deposit_amount3 + '\'' +
                '}';
    }
}
