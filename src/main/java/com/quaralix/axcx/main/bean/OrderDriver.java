/*
 * Order bean that combines the order's state with the assigned driver, the driver's car and the
 * trip's start and end points. Car and Trip are nested static beans held by reference, and they
 * may be null until set. The outer toString prints them through their own toString. No field is
 * derived from another, and the class enforces none of the listed status or type codes.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 订单及接单司机的信息 (进行中的订单, 或推送的司机接单消息)
 */
public class OrderDriver extends BaseBean {

    private int orderId;
    /**
     * 0 until set, which matches none of the listed status codes.
     */
    private int status; // 1 待接单, 2/3/7 已接单, 4 待支付
    /**
     * Any value other than 1 falls into the second group, including 0 when the field is unset.
     */
    private int orderType; // 1 为本页的订单, 其他为顺风车
    /**
     * An int code held as given; this class defines no values for it.
     */
    private int payChannel;
    /**
     * Stored as a double, so amounts carry binary rounding; for example, 19.9 is not held exactly.
     */
    private double realPay; // 实付款
    /**
     * false until set, so an unset order reads as not booked in advance.
     */
    private boolean setOutFlag; // 预约订单
    /**
     * 0 until set. This id is kept apart from nickName, headPortrait and phone, and nothing here
     * links them to it.
     */
    private int driverId;
    private String nickName; // 司机
    /**
     * A string reference held as given; this class neither loads nor checks it.
     */
    private String headPortrait;
    /**
     * Held as a string exactly as given, with no format check.
     */
    private String phone;
    /**
     * car and trip are null until set, so callers must check for null before reading their fields.
     */
    private Car car;
    private Trip trip; // 起终点

    public OrderDriver() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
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

    public boolean isSetOutFlag() {
        return setOutFlag;
    }

    public void setSetOutFlag(boolean setOutFlag) {
        this.setOutFlag = setOutFlag;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    /**
     * 司机的车辆
     */
    public static class Car extends BaseBean {

        /**
         * All four values are strings held as given; for example, the plate number's format is not
         * checked.
         */
        private String plateNo; // 车牌号
        private String color;
        private String brandName; // 品牌
        private String modelName; // 车型

        public Car() {
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        @Override
        public String toString() {
            // Each value prints quoted, so an unset field shows as 'null'.
            return "Car{" +
                    "plateNo='" + plateNo + '\'' +
                    ", color='" + color + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", modelName='" + modelName + '\'' +
                    '}';
        }
    }

    /**
     * 行程起终点
     */
    public static class Trip extends BaseBean {

        /**
         * The four coordinates default to 0.0, so an unset Trip reads as a start and an end both
         * at 0.0, 0.0.
         */
        private double startLatitude;
        private double startLongitude;
        private double endLatitude;
        private double endLongitude;

        public Trip() {
        }

        public double getStartLatitude() {
            return startLatitude;
        }

        public void setStartLatitude(double startLatitude) {
            this.startLatitude = startLatitude;
        }

        public double getStartLongitude() {
            return startLongitude;
        }

        public void setStartLongitude(double startLongitude) {
            this.startLongitude = startLongitude;
        }

        public double getEndLatitude() {
            return endLatitude;
        }

        public void setEndLatitude(double endLatitude) {
            this.endLatitude = endLatitude;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(double endLongitude) {
            this.endLongitude = endLongitude;
        }

        @Override
        public String toString() {
            // The numbers print unquoted, start before end.
            return "Trip{" +
                    "startLatitude=" + startLatitude +
                    ", startLongitude=" + startLongitude +
                    ", endLatitude=" + endLatitude +
                    ", endLongitude=" + endLongitude +
                    '}';
        }
    }

    /**
     * car and trip expand through their own toString as nested braces, or print null when unset.
     */
    @Override
    public String toString() {
        return "OrderDriver{" +
                "orderId=" + orderId +
                ", status=" + status +
                ", orderType=" + orderType +
                ", payChannel=" + payChannel +
                ", realPay=" + realPay +
                ", setOutFlag=" + setOutFlag +
                ", driverId=" + driverId +
                ", nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", phone='" + phone + '\'' +
                ", car=" + car +
                ", trip=" + trip +
                '}';
    }
}
