/*
 * The member's coupons as read by the older JSON parser in ApiRequestHelper: a list of CouponInfo
 * entries, each created through the holding bean because CouponInfo is an inner class.
 */
package com.quaralix.axcx.menuActivity.coupon.choosecoupon;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponBean {

    /**
     * The list starts empty rather than null. setCouponInfos replaces the reference, so whatever
     * list is passed in, null included, is what getCouponInfos returns afterwards.
     */
    private List<CouponInfo> couponInfos = new ArrayList<>();

    public ChooseCouponBean() {
    }

    public List<CouponInfo> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(List<CouponInfo> couponInfos) {
        this.couponInfos = couponInfos;
    }

    /**
     * Each CouponInfo keeps an implicit reference to the ChooseCouponBean that created it. Its
     * fields are set only by the constructor and it has no setters, so an entry does not change
     * after creation.
     */
    public class CouponInfo {
        private int id;
        private double amount;
        private String title;
        private String enableTime;
        private String expirationTime;

        public CouponInfo(int id, double amount, String title, String enableTime, String expirationTime) {
            this.id = id;
            this.amount = amount;
            this.title = title;
            this.enableTime = enableTime;
            this.expirationTime = expirationTime;
        }

        public int getId() {
            return id;
        }

        public double getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getEnableTime() {
            return enableTime;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers are not, so an empty title
            // shows as '' and a null title as 'null'.
            return "CouponInfo{" +
                    "id=" + id +
                    ", amount=" + amount +
                    ", title='" + title + '\'' +
                    ", enableTime='" + enableTime + '\'' +
                    ", expirationTime='" + expirationTime + '\'' +
                    '}';
        }
    }
}
