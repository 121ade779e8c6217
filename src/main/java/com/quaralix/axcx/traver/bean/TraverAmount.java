/*
 * Holds the fare breakdown for one trip as nine BigDecimal values that fastjson maps to and from
 * JSON keys with the same names. Every field is a BigDecimal, including the flag and the vehicle
 * type. The class has no logic of its own. The constructor and setters store values exactly as
 * given, with no null or range checks. The getters return them, and toString prints all nine for
 * logging.
 */
package com.quaralix.axcx.traver.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;

/**
 出行费用

 */
public class TraverAmount extends BaseBean{

    /**
     * The explicit key pins the JSON name, so renaming the Java field does not change what is read
     * or written.
     */
    @JSONField(name = "baseAmount")
    private BigDecimal  baseAmount;// 起步费
    @JSONField(name = "minAmount")
    private BigDecimal  minAmount;// 起价
    @JSONField(name = "distanceAmount")
    private BigDecimal  distanceAmount;// 里程费
    @JSONField(name = "totalAmount")
    private BigDecimal totalAmount;// 总价
    /**
     * This flag is carried as a number rather than a boolean, and nothing here fixes which values
     * mean yes or no.
     */
    @JSONField(name = "pdFlag")
    private BigDecimal pdFlag;// 是否是平倒单
    @JSONField(name = "waitAmount")
    private BigDecimal  waitAmount;// 等待费
    /**
     * The vehicle type is also numeric, so callers compare it as a BigDecimal rather than as an
     * int.
     */
    @JSONField(name = "typeId")
    private BigDecimal  typeId;// 车辆类型
    @JSONField(name = "timeAmount")
    private BigDecimal  timeAmount;//时长费
    @JSONField(name = "addAmount")
    private BigDecimal addAmount;// 增值费用

    /**
     * Creates an instance with every field null, to be filled through the setters.
     */
    public TraverAmount() {
    }

    /**
     * All nine parameters share one type, so arguments passed in the wrong order still compile.
     * The order must follow this signature exactly.
     */
    public TraverAmount(BigDecimal baseAmount, BigDecimal minAmount, BigDecimal distanceAmount, BigDecimal totalAmount, BigDecimal pdFlag, BigDecimal waitAmount, BigDecimal typeId, BigDecimal timeAmount, BigDecimal addAmount) {
        this.baseAmount = baseAmount;
        this.minAmount = minAmount;
        this.distanceAmount = distanceAmount;
        this.totalAmount = totalAmount;
        this.pdFlag = pdFlag;
        this.waitAmount = waitAmount;
        this.typeId = typeId;
        this.timeAmount = timeAmount;
        this.addAmount = addAmount;
    }

    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getDistanceAmount() {
        return distanceAmount;
    }

    public void setDistanceAmount(BigDecimal distanceAmount) {
        this.distanceAmount = distanceAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getPdFlag() {
        return pdFlag;
    }

    public void setPdFlag(BigDecimal pdFlag) {
        this.pdFlag = pdFlag;
    }

    public BigDecimal getWaitAmount() {
        return waitAmount;
    }

    public void setWaitAmount(BigDecimal waitAmount) {
        this.waitAmount = waitAmount;
    }

    public BigDecimal getTypeId() {
        return typeId;
    }

    public void setTypeId(BigDecimal typeId) {
        this.typeId = typeId;
    }

    public BigDecimal getTimeAmount() {
        return timeAmount;
    }

    public void setTimeAmount(BigDecimal timeAmount) {
        this.timeAmount = timeAmount;
    }

    public BigDecimal getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(BigDecimal addAmount) {
        this.addAmount = addAmount;
    }

    /**
     * Fields that were never set print as "null" rather than being left out.
     */
    @Override
    public String toString() {
        return "TraverAmount{" +
                "baseAmount=" + baseAmount +
                ", minAmount=" + minAmount +
                ", distanceAmount=" + distanceAmount +
                ", totalAmount=" + totalAmount +
                ", pdFlag=" + pdFlag +
                ", waitAmount=" + waitAmount +
                ", typeId=" + typeId +
                ", timeAmount=" + timeAmount +
                ", addAmount=" + addAmount +
                '}';
    }
}
