/*
 * Mutable record of one coupon: a numeric id, a title, an amount, and start and end times kept as
 * plain strings. A new instance has id 0, amount 0.0 and null strings until the setters run.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 优惠券 (GET api/member/conpous 的 data 列表)
 */
public class CouponInfoBean implements Serializable {

    private int id;
    private String title;
    /**
     * A double, so toString shows a whole amount with a decimal point; for example, 5 prints as
     * amount=5.0.
     */
    private double amount;
    private String start_time;
    private String end_time;

    public CouponInfoBean() {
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

    /**
     * The getters and setters keep the underscore, so JavaBeans naming exposes the properties
     * start_time and end_time rather than startTime and endTime.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        return "CouponInfoBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", amount=" + amount +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
