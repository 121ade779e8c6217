/*
 * One coupon of the member, as listed by the coupon endpoint: its title, its value in yuan and the
 * last day it can be used.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon;

public class NewShowCouponBean {

    private double amount;
    private String title;
    private String end_time;

    public NewShowCouponBean() {
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        return "NewShowCouponBean{" +
                "amount=" + amount +
                ", title='" + title + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
