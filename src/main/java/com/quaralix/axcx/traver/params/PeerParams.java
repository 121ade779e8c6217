/*
 * Holds three BigDecimal values (a record id, a record type and a rider count), which fastjson
 * reads and writes under the JSON keys named in each @JSONField, alongside whatever BaseParams
 * carries.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 接单乘客选择参数
 * </pre>
 */
public class PeerParams extends BaseParams {

    /**
     * The JSON key is customerRecordId, while the Java field, getter and setter all use the name
     * id.
     */
    @JSONField(name = "customerRecordId") private BigDecimal id;   // 记录id
    @JSONField(name = "type") private BigDecimal type;           // 记录类型
    @JSONField(name = "people") private BigDecimal people;       // 乘车人数

    public PeerParams() {
    }

    /**
     * Sets all three fields as given, with no null or range checks.
     */
    public PeerParams(BigDecimal id, BigDecimal type, BigDecimal people) {
        this.id = id;
        this.type = type;
        this.people = people;
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public BigDecimal getPeople() {
        return people;
    }

    public void setPeople(BigDecimal people) {
        this.people = people;
    }

    @Override
    public String toString() {
        // Prints the Java field names, so id appears here as id rather than as its JSON key.
        return "PeerParams{" +
                "id=" + id +
                ", type=" + type +
                ", people=" + people +
                '}';
    }
}
