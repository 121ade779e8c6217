/*
 * Holds one in-progress line ride together with its driver and vehicle, as a plain data bean whose
 * getters return exactly what the setters stored. Beyond the fields it shares with the hitch-ride
 * bean, it carries the car's colour, brand, model and plate, the line name, the seating type and
 * the passenger count. The id, status and head count are BigDecimal and the prices are strings, so
 * no value is converted here. toString prints every field, unquoted, in declaration order.
 */
package com.quaralix.axcx.traver.bean;

import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;

/**
 * 进行中的专线行程
 */
public class ExecutionZhuanXianBean extends BaseBean {

    private BigDecimal id;  // 记录id
    /**
     * Test cancellability with compareTo, e.g. status.compareTo(BigDecimal.valueOf(3)) < 0 is true
     * for both 2 and 2.0, whereas equals would also weigh the scale.
     */
    private BigDecimal status;  // 状态 1-9, 小于3可取消
    private String phone;  // 司机电话
    private String name;  // 司机姓名
    private String headPortrait;  // 司机头像路径
    private String color;  // 车身颜色
    private String carBrand;  // 车辆品牌
    private String carModel;  // 车型
    private String plateNo;  // 车牌号
    private String lineName;  // 线路名称
    private String requiredTime;  // 出发时间
    /**
     * A primitive boolean defaults to false, so a bean whose type was never set reads as 包车.
     */
    private boolean type;  // true 拼车, false 包车
    /**
     * intValue drops any fraction and intValueExact throws on one. So 2.0 gives 2 under both, but
     * 2.5 gives 2 only under intValue.
     */
    private BigDecimal people;  // 乘车人数
    private String startTime;  // 出发时间 yyyy-MM-dd HH:mm:ss
    private String endTime;  // 最晚出发时间
    private String startCity;  // 出发城市
    private String endCity;  // 目的城市
    private String startAddress;  // 出发地址
    private String endAddress;  // 目的地址
    private String pinCheAmount;  // 拼车价
    private String baoCheAmount;  // 包车价
    private String jiHuoAmount;  // 寄货价

    public ExecutionZhuanXianBean() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getStatus() {
        return status;
    }

    public void setStatus(BigDecimal status) {
        this.status = status;
    }

    /**
     * Unlike id and status, phone is a plain string, and nothing here enforces a format.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getRequiredTime() {
        return requiredTime;
    }

    public void setRequiredTime(String requiredTime) {
        this.requiredTime = requiredTime;
    }

    /**
     * The boolean getter uses the is prefix, so bean tools see the property as type.
     */
    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    /**
     * Returns the stored BigDecimal or null, never a default count.
     */
    public BigDecimal getPeople() {
        return people;
    }

    public void setPeople(BigDecimal people) {
        this.people = people;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Each of the three prices is stored on its own; pinCheAmount is not derived from baoCheAmount
     * or from the head count.
     */
    public String getPinCheAmount() {
        return pinCheAmount;
    }

    public void setPinCheAmount(String pinCheAmount) {
        this.pinCheAmount = pinCheAmount;
    }

    public String getBaoCheAmount() {
        return baoCheAmount;
    }

    public void setBaoCheAmount(String baoCheAmount) {
        this.baoCheAmount = baoCheAmount;
    }

    /**
     * jiHuoAmount, like the other prices, stays a string until a caller parses it.
     */
    public String getJiHuoAmount() {
        return jiHuoAmount;
    }

    public void setJiHuoAmount(String jiHuoAmount) {
        this.jiHuoAmount = jiHuoAmount;
    }

    @Override
    public String toString() {
        // String fields print without quotes, so a null and the word null look the same in the
        // output.
        return "ExecutionZhuanXianBean{" +
                "id=" + id +
                ", status=" + status +
                ", phone=" + phone +
                ", name=" + name +
                ", headPortrait=" + headPortrait +
                ", color=" + color +
                ", carBrand=" + carBrand +
                ", carModel=" + carModel +
                ", plateNo=" + plateNo +
                ", lineName=" + lineName +
                ", requiredTime=" + requiredTime +
                ", type=" + type +
                ", people=" + people +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startCity=" + startCity +
                ", endCity=" + endCity +
                ", startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", pinCheAmount=" + pinCheAmount +
                ", baoCheAmount=" + baoCheAmount +
                ", jiHuoAmount=" + jiHuoAmount +
                '}';
    }
}
