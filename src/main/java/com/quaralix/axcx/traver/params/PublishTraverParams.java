/*
 * Holds what a passenger sends to publish a trip. fastjson writes each field under the key in its
 * JSONField annotation, which often differs from the Java name. The constructor fixes the user
 * type, record type, pool flag and people count. Times, cities, addresses, coordinates, distance
 * and price are filled later through setters, and the contact, remark and price breakdown have
 * setters only.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.traver.bean.TraverAmount;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 发布行程参数; 发布前检查的文字字段初始为 ""
 * </pre>
 */
public class PublishTraverParams extends BaseParams {

    @JSONField(name = "type") private BigDecimal type;                 // 用户类型, 乘客为2
    @JSONField(name = "recordType") private BigDecimal recordType;     // 1市内 2城际 3寄货
    @JSONField(name = "pdFlag") private int pdFlag;                    // 1拼车 0包车
    /**
     * The Java name peopleNum is serialized as people.
     */
    @JSONField(name = "people") private int peopleNum;                 // 乘车人数
    /**
     * Times are plain strings, not date types, so nothing here checks their format or that the
     * start comes before the end.
     */
    @JSONField(name = "timeStart") private String timeStart = "";      // 最早出发时间 yyyy-MM-dd HH:mm
    @JSONField(name = "timeEnd") private String timeEnd = "";          // 最晚出发时间
    @JSONField(name = "startCity") private String startCity = "";      // 出发城市
    /**
     * The adcodes pair with the city names next to them and are sent as sCityCode and eCityCode.
     */
    @JSONField(name = "sCityCode") private String startCityAdcode = "";// 出发城市编码
    @JSONField(name = "endCity") private String endCity = "";          // 目的城市
    @JSONField(name = "eCityCode") private String endCityAdcode = "";  // 目的城市编码
    @JSONField(name = "reservationAddress") private String reservationAddress = ""; // 出发地址
    @JSONField(name = "destination") private String destination = "";  // 目的地址
    /**
     * Coordinates and distance are primitives, so an unset value goes out as 0.0 rather than being
     * left out.
     */
    @JSONField(name = "startLatitude") private double startLatitude;
    @JSONField(name = "startLongitude") private double startLongitude;
    @JSONField(name = "endLatitude") private double endLatitude;
    @JSONField(name = "endLongitude") private double endLongitude;
    @JSONField(name = "distance") private double distance;             // 距离(千米)
    /**
     * Serialized under the key amount.
     */
    @JSONField(name = "amount") private BigDecimal baoCheAmount;       // 所选的价格
    /**
     * These four fields have no initial value and no getter, so they stay null unless set.
     * fastjson's default settings leave null fields out of the JSON.
     */
    @JSONField(name = "consigneeName") private String consigneeName;   // 寄货人姓名
    @JSONField(name = "consigneePhone") private String consigneePhone; // 寄货人电话
    @JSONField(name = "mess") private String mess;                     // 备注
    @JSONField(name = "traverAmount") private TraverAmount traverAmount; // 所选价格的明细

    /**
     * Example: a passenger's intercity carpool for two is new PublishTraverParams(new
     * BigDecimal(2), new BigDecimal(2), 1, 2).
     */
    public PublishTraverParams(BigDecimal type, BigDecimal recordType, int pdFlag, int peopleNum) {
        this.type = type;
        this.recordType = recordType;
        this.pdFlag = pdFlag;
        this.peopleNum = peopleNum;
    }

    public BigDecimal getRecordType() {
        return recordType;
    }

    public void setRecordType(BigDecimal recordType) {
        this.recordType = recordType;
    }

    public int getPdFlag() {
        return pdFlag;
    }

    public void setPdFlag(int pdFlag) {
        this.pdFlag = pdFlag;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartCityAdcode() {
        return startCityAdcode;
    }

    public void setStartCityAdcode(String startCityAdcode) {
        this.startCityAdcode = startCityAdcode;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndCityAdcode() {
        return endCityAdcode;
    }

    public void setEndCityAdcode(String endCityAdcode) {
        this.endCityAdcode = endCityAdcode;
    }

    public String getReservationAddress() {
        return reservationAddress;
    }

    public void setReservationAddress(String reservationAddress) {
        this.reservationAddress = reservationAddress;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public BigDecimal getBaoCheAmount() {
        return baoCheAmount;
    }

    public void setBaoCheAmount(BigDecimal baoCheAmount) {
        this.baoCheAmount = baoCheAmount;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    /**
     * Stores the reference, so later changes to that object show up when these params are
     * serialized.
     */
    public void setTraverAmount(TraverAmount traverAmount) {
        this.traverAmount = traverAmount;
    }
}
