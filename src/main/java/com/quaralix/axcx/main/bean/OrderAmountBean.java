/*
 * Price-estimate bean for one car type, holding a type id, a total and three parts (base, distance
 * and time), all set from outside.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 预估价格, typeId 为车型规格 (快车 拼车 1 / 不拼车 0, 专车 43/37/45, 代驾 40, 出租车 42)
 */
public class OrderAmountBean extends BaseBean {

    /**
     * 0 until set. The header note also lists 0 as a car type, so an unset bean reads as that
     * type.
     */
    private int typeId;
    /**
     * Stored as given rather than computed from the three parts here, so it need not equal their
     * sum.
     */
    private double totalAmount; // 合计
    private double baseAmount; // 起步价
    private double distanceAmount; // 里程费
    private double timeAmount; // 时长费

    public OrderAmountBean() {
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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

    @Override
    public String toString() {
        // All five values print unquoted, in field order.
        return "OrderAmountBean{" +
                "typeId=" + typeId +
                ", totalAmount=" + totalAmount +
                ", baseAmount=" + baseAmount +
                ", distanceAmount=" + distanceAmount +
                ", timeAmount=" + timeAmount +
                '}';
    }
}
