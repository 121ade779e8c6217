/*
 * Holds travel query filters on top of BasePageParams paging. There are two BigDecimal selectors,
 * type and recordType, and start and end city codes under the JSON keys sCityCode and eCityCode.
 * The class defines no toString of its own, so logging it uses whatever the parent class provides.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BasePageParams;

import java.math.BigDecimal;

/**
 * <pre>
 * desc   : 出行参数
 * </pre>
 */
public class TraverParams extends BasePageParams {

    @JSONField(name = "type") private BigDecimal type;             // 类型
    @JSONField(name = "recordType") private BigDecimal recordType; // 查询的记录类型
    /**
     * The JSON key sCityCode differs from the Java name startCity, so renaming the field does not
     * change the wire format.
     */
    @JSONField(name = "sCityCode") private String startCity;       // 出发城市编码
    /**
     * The end city follows the same pattern, with the key eCityCode and the Java name endCity.
     */
    @JSONField(name = "eCityCode") private String endCity;         // 目的城市编码

    public TraverParams() {
    }

    /**
     * Java requires the super call first, so page and pageSize reach BasePageParams before the
     * four filter fields are set.
     */
    public TraverParams(int page, int pageSize, BigDecimal type, BigDecimal recordType, String startCity, String endCity) {
        super(page, pageSize);
        this.type = type;
        this.recordType = recordType;
        this.startCity = startCity;
        this.endCity = endCity;
    }

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public BigDecimal getRecordType() {
        return recordType;
    }

    public void setRecordType(BigDecimal recordType) {
        this.recordType = recordType;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }
}
