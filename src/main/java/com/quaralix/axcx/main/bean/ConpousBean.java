/*
 * Coupon bean holding an id, a title, an amount and an expiry, filled only through the setters.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 优惠券
 */
public class ConpousBean extends BaseBean {

    private int id;
    private String title;
    /**
     * Stored as a double, so sums of amounts can pick up binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double amount; // 金额
    /**
     * Kept as a string; this class neither parses nor checks it.
     */
    private String end_time; // 有效期

    public ConpousBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        return "ConpousBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", amount=" + amount +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
