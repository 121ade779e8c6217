/*
 * Holds the inputs for a price lookup: a city code, a distance and a rider count. Fastjson maps
 * the Java names to the shorter JSON keys named in each @JSONField.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

import java.math.BigDecimal;

/**
 * 价格参数
 */

public class TraverAmountParams extends BaseParams {

    /**
     * The JSON key is cityCode; only the Java side is called startCityAdcode.
     */
    @JSONField(name = "cityCode") private String startCityAdcode;  // 城市编码
    @JSONField(name = "distance") private BigDecimal distance;     // 距离
    /**
     * Sent under the key people, the same key PeerParams uses for its rider count.
     */
    @JSONField(name = "people") private BigDecimal peopleNum; // 乘车人数

    public TraverAmountParams() {
    }

    /**
     * Stores the arguments unchanged; nothing checks that the distance or rider count is positive.
     */
    public TraverAmountParams(String startCityAdcode, BigDecimal distance, BigDecimal peopleNum) {
        this.startCityAdcode = startCityAdcode;
        this.distance = distance;
        this.peopleNum = peopleNum;
    }

    public String getStartCityAdcode() {
        return startCityAdcode;
    }

    public void setStartCityAdcode(String startCityAdcode) {
        this.startCityAdcode = startCityAdcode;
    }

    public BigDecimal getDistance() {
        return distance;
    }

    public void setDistance(BigDecimal distance) {
        this.distance = distance;
    }

    public BigDecimal getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(BigDecimal peopleNum) {
        this.peopleNum = peopleNum;
    }

    @Override
    public String toString() {
        // Only the city code is wrapped in quotes, so a null code prints as 'null'.
        return "TraverAmountParams{" +
                "startCityAdcode='" + startCityAdcode + '\'' +
                ", distance=" + distance +
                ", peopleNum=" + peopleNum +
                '}';
    }

}
