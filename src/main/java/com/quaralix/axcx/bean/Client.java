/*
 * Serializable passenger profile whose fields keep snake_case names, with matching snake_case
 * accessors such as getPost_code. Besides the seventeen profile fields it holds a statusList,
 * which the full constructor leaves null, so it is filled only through setStatusList. The
 * no-argument constructor leaves every field at its default for bean-style population, and
 * toString prints all eighteen fields.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 乘客资料 (旧解析 ApiRequestHelper.getClientByJson), 附带请求的状态与消息
 */
public class Client implements Serializable {

    /**
     * Plain int that defaults to 0; no range is enforced.
     */
    private int level;
    /**
     * Stored as text, so leading zeros or a plus sign are kept.
     */
    private String phone;
    private String post_code;
    private String urgent_name;
    private String urgent_phone;
    private String nick_name;
    /**
     * A String here, while ClientBean stores certificate_type as an int, so moving values between
     * the two classes needs a conversion.
     */
    private String certificate_type;
    private String head_portrait;
    private String county;
    private String province;
    private String city;
    private String address;
    private String email;
    /**
     * An int that defaults to 0 when unset; this class gives no meaning to particular numbers.
     */
    private int gender;
    private String certificate_no;
    private String real_name;
    private String company;
    /**
     * Null unless setStatusList is called, so callers of getStatusList must handle null.
     */
    private List<String> statusList;

    public Client() {
    }

    /**
     * Takes camelCase parameters and stores them in the snake_case fields, so postCode goes to
     * post_code, for example; statusList is not a parameter and stays null.
     */
    public Client(int level, String phone, String postCode, String urgentName, String urgentPhone, String nickName, String certificateType, String headPortrait, String county, String province, String city, String address, String email, int gender, String certificateNo, String realName, String company) {
        this.level = level;
        this.phone = phone;
        this.post_code = postCode;
        this.urgent_name = urgentName;
        this.urgent_phone = urgentPhone;
        this.nick_name = nickName;
        this.certificate_type = certificateType;
        this.head_portrait = headPortrait;
        this.county = county;
        this.province = province;
        this.city = city;
        this.address = address;
        this.email = email;
        this.gender = gender;
        this.certificate_no = certificateNo;
        this.real_name = realName;
        this.company = company;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Accessor names mirror the snake_case fields, so bean introspection sees a property named
     * post_code.
     */
    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getUrgent_name() {
        return urgent_name;
    }

    public void setUrgent_name(String urgent_name) {
        this.urgent_name = urgent_name;
    }

    public String getUrgent_phone() {
        return urgent_phone;
    }

    public void setUrgent_phone(String urgent_phone) {
        this.urgent_phone = urgent_phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCertificate_no() {
        return certificate_no;
    }

    public void setCertificate_no(String certificate_no) {
        this.certificate_no = certificate_no;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this object.
     */
    public List<String> getStatusList() {
        return statusList;
    }

    /**
     * Keeps the given list reference, so later changes to that list are visible here.
     */
    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    @Override
    public String toString() {
        return "Client{" +
                "level=" + level +
                ", phone='" + phone + '\'' +
                ", post_code='" + post_code + '\'' +
                ", urgent_name='" + urgent_name + '\'' +
                ", urgent_phone='" + urgent_phone + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", certificate_type='" + certificate_type + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", county='" + county + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", certificate_no='" + certificate_no + '\'' +
                ", real_name='" + real_name + '\'' +
                ", company='" + company + '\'' +
                ", statusList=" + statusList +
                '}';
    }
}
