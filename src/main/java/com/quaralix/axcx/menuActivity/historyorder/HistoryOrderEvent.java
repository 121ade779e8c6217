/*
 * Message posted on the EventBus when a time range is chosen in the history order screen. It
 * carries the new time type and the service type of the open tab, and the history fragments
 * compare the latter with their own to decide whether to reload.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class HistoryOrderEvent {

    @JSONField(name = "type")
    private BigDecimal type;
    @JSONField(name = "serviceType")
    private BigDecimal serviceType;

    public HistoryOrderEvent() {
    }

    public HistoryOrderEvent(BigDecimal type, BigDecimal serviceType) {
        this.type = type;
        this.serviceType = serviceType;
    }

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public BigDecimal getServiceType() {
        return serviceType;
    }

    public void setServiceType(BigDecimal serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public String toString() {
        return "HistoryOrderEvent{" +
                "type=" + type +
                ", serviceType=" + serviceType +
                '}';
    }
}
