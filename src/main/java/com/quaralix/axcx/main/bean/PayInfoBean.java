/*
 * Bean for one payment: id, channel code, the amount actually paid and the payment serial number
 * "no", with optional coupon fields. The annotated names equal the field names, so they do not
 * rename anything. The coupon fields have no annotation and map only through their getters and
 * setters. Neither constructor sets couponAmount, and couponId is set only by the five-argument
 * constructor.
 */
package com.quaralix.axcx.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

public class PayInfoBean extends BaseBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "payChannel")
    private int payChannel;
    /**
     * realPay is a double, so amounts carry binary floating-point rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @JSONField(name = "realPay")
    private double realPay;
    @JSONField(name = "no")
    private String no;        //支付流水
    /**
     * 0 means no coupon was supplied, which is what the four-argument constructor leaves.
     */
    private int couponId;   // 优惠券 id
    private double couponAmount;    // 优惠券 金额

    public PayInfoBean() {
    }

    /**
     * couponId stays 0 and couponAmount stays 0.0.
     */
    public PayInfoBean(int id, int payChannel, double realPay, String no) {
        this.id = id;
        this.payChannel = payChannel;
        this.realPay = realPay;
        this.no = no;
    }

    /**
     * couponAmount remains 0.0 here; callers must set it with setCouponAmount.
     */
    public PayInfoBean(int id, int payChannel, double realPay, String no, int couponId){
        this.id = id;
        this.payChannel = payChannel;
        this.realPay = realPay;
        this.no = no;
        this.couponId = couponId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    @Override
    public String toString() {
        return "PayInfoBean{" +
                "id=" + id +
                ", payChannel=" + payChannel +
                ", realPay=" + realPay +
                ", no='" + no + '\'' +
                ", couponId=" + couponId +
                ", couponAmount=" + couponAmount +
                '}';
    }
}
