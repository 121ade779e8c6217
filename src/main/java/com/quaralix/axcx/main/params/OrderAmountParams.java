/*
 * Bundles the five inputs of a price estimate, all as strings. There are no setters, so the
 * constructor fixes every value, and the caller must already have formatted distance and time as
 * text in the units noted beside them. toString prints all five for logs.
 */
package com.quaralix.axcx.main.params;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 预估价格的参数, 字段名即参数名; 为 null 的不发送
 */
public class OrderAmountParams extends BaseParams {

    private String setOutTime; // 预约出发时间, 空为即刻出发
    private String type;
    private String cityCode;
    private String distance; // 千米
    private String time;     // 分钟

    public OrderAmountParams(String setOutTime, String type, String cityCode, String distance, String time) {
        this.setOutTime = setOutTime;
        this.type = type;
        this.cityCode = cityCode;
        this.distance = distance;
        this.time = time;
    }

    @Override
    public String toString() {
        return "OrderAmountParams{" +
                "setOutTime='" + setOutTime + '\'' +
                ", type='" + type + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", distance='" + distance + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
