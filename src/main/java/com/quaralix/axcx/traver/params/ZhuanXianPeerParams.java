/*
 * Holds the same record id, record type and rider count as PeerParams, plus a start city code.
 * Unlike PeerParams, the id travels under the plain JSON key id rather than customerRecordId, so
 * the two classes are not interchangeable on the wire.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 接单乘客选择参数--专线
 * </pre>
 */
public class ZhuanXianPeerParams extends BaseParams {

    /**
     * The key here is id, whereas PeerParams sends its record id as customerRecordId.
     */
    @JSONField(name = "id") private BigDecimal id;        // 记录id
    @JSONField(name = "type") private BigDecimal type;            // 记录类型
    @JSONField(name = "people") private BigDecimal people;        // 乘车人数
    /**
     * Uses the same sCityCode key that TraverParams uses for its start city.
     */
    @JSONField(name = "sCityCode") private String sCityCode;      // 城市编码

    public ZhuanXianPeerParams() {
    }

    public ZhuanXianPeerParams(BigDecimal id, BigDecimal type, BigDecimal people, String sCityCode) {
        this.id = id;
        this.type = type;
        this.people = people;
        this.sCityCode = sCityCode;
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

    public String getsCityCode() {
        return sCityCode;
    }

    public void setsCityCode(String sCityCode) {
        this.sCityCode = sCityCode;
    }

    @Override
    public String toString() {
        // The city code is quoted and the numbers are not, so a null code prints as 'null' while a
        // null number prints as null.
        return "ZhuanXianPeerParams{" +
                "id=" + id +
                ", type=" + type +
                ", people=" + people +
                ", sCityCode='" + sCityCode + '\'' +
                '}';
    }
}
