/*
 * Serializable value holder for the fare of an order. It keeps a total, a set of component amounts
 * and the amount actually paid, each as a double. The class only stores these values: nothing here
 * adds the components up into totalAmount or subtracts anything to get amountMinusCoupon. It can
 * be built from a full argument list, from a short list for the basic parts, or left empty and
 * filled through setters.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

public class MyOrderAmount implements Serializable {

    private String name;
    private String typeId; //规格ID


    //总金额
    private double totalAmount;

    //金额明细
    //基本费用
    private double baseAmount;
    //超里程费用
    private double distanceAmount;
    //超时费用
    private double timeAmount;

    //实付金额
    private double amountMinusCoupon;

    /**
     * Like peakAmount, superDistanceAmount and cancelAmount, this is only filled by the full
     * constructor or its setter; the short constructor passes 0.
     */
    private double nightAmount;

    private double peakAmount;

    /**
     * Copies every argument as given except amountMinusCoupon, which stays 0.0 until
     * setAmountMinusCoupon is called.
     */
    public MyOrderAmount(String name, String typeId, double totalAmount, double baseAmount, double distanceAmount, double timeAmount, double nightAmount, double peakAmount, double superDistanceAmount, double cancelAmount) {
        this.name = name;
        this.typeId = typeId;
        this.totalAmount = totalAmount;
        this.baseAmount = baseAmount;
        this.distanceAmount = distanceAmount;
        this.timeAmount = timeAmount;
        this.nightAmount = nightAmount;
        this.peakAmount = peakAmount;
        this.superDistanceAmount = superDistanceAmount;
        this.cancelAmount = cancelAmount;
    }

    /**
     * Delegates to the full constructor with an empty name and 0 for the night, peak,
     * super-distance and cancel amounts. For example, ("2", 30.0, 20.0, 6.0, 4.0) gives typeId
     * "2", totalAmount 30.0, baseAmount 20.0, distanceAmount 6.0 and timeAmount 4.0. The four
     * extra amounts are 0.0, and the total is not checked against the sum of the parts.
     */
    public MyOrderAmount(String typeId, double totalAmount, double baseAmount, double distanceAmount, double timeAmount) {
        this("", typeId, totalAmount, baseAmount, distanceAmount, timeAmount, 0, 0, 0, 0);
    }

    /**
     * Declared after the constructors but still set by the full constructor's assignments, since
     * field placement does not affect initialization order here.
     */
    private double superDistanceAmount;
    private double cancelAmount;

    /**
     * Leaves name and typeId null and every amount at 0.0.
     */
    public MyOrderAmount() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * No constructor sets this field, so it reads 0.0 until the setter has been called.
     */
    public double getAmountMinusCoupon() {
        return amountMinusCoupon;
    }

    public void setAmountMinusCoupon(double amountMinusCoupon) {
        this.amountMinusCoupon = amountMinusCoupon;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getDistanceAmount() {
        return distanceAmount;
    }

    public void setDistanceAmount(double distanceAmount) {
        this.distanceAmount = distanceAmount;
    }

    public double getTimeAmount() {
        return timeAmount;
    }

    public void setTimeAmount(double timeAmount) {
        this.timeAmount = timeAmount;
    }

    public double getNightAmount() {
        return nightAmount;
    }

    public void setNightAmount(double nightAmount) {
        this.nightAmount = nightAmount;
    }

    public double getPeakAmount() {
        return peakAmount;
    }

    public void setPeakAmount(double peakAmount) {
        this.peakAmount = peakAmount;
    }

    public double getSuperDistanceAmount() {
        return superDistanceAmount;
    }

    public void setSuperDistanceAmount(double superDistanceAmount) {
        this.superDistanceAmount = superDistanceAmount;
    }

    public double getCancelAmount() {
        return cancelAmount;
    }

    public void setCancelAmount(double cancelAmount) {
        this.cancelAmount = cancelAmount;
    }

    @Override
    public String toString() {
        return "MyOrderAmount{" +
                "name='" + name + '\'' +
                ", typeId='" + typeId + '\'' +
                ", totalAmount=" + totalAmount +
                ", baseAmount=" + baseAmount +
                ", distanceAmount=" + distanceAmount +
                ", timeAmount=" + timeAmount +
                ", amountMinusCoupon=" + amountMinusCoupon +
                ", nightAmount=" + nightAmount +
                ", peakAmount=" + peakAmount +
                ", superDistanceAmount=" + superDistanceAmount +
                ", cancelAmount=" + cancelAmount +
                '}';
    }
}
