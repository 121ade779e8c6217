/*
 * Request parameters for the history order list, serialized with the JSON keys "type" for the time
 * range and "serviceType" for the kind of service. The fragment creates one instance and later
 * changes only its type when the user picks another time range.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

import java.math.BigDecimal;

public class HistoryOrderParams extends BaseParams {

    @JSONField(name = "type")
    private BigDecimal type;
    @JSONField(name = "serviceType")
    private BigDecimal serviceType;

    public HistoryOrderParams() {
    }

    public HistoryOrderParams(BigDecimal type, BigDecimal serviceType) {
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
        return "HistoryOrderParams{" +
                "type=" + type +
                ", serviceType=" + serviceType +
                '}';
    }
}
