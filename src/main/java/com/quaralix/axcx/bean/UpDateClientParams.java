/*
 * Holds the values of a profile-update request, and the constructor is the only way to fill them
 * because the class has getters but no setters. The @JSONField annotations make fastjson write the
 * snake_case fields under camelCase keys, while unannotated fields keep their own names.
 */
package com.quaralix.axcx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

/**
 * 修改资料的请求参数, 键与 ApiRequestHelper.geUpdateClientParams 相同
 */
public class UpDateClientParams extends BaseParams {

    /**
     * Written to JSON as postCode rather than post_code, but Java callers still use
     * getPost_code().
     */
    @JSONField(name = "postCode")
    private String post_code;
    @JSONField(name = "nickName")
    private String nick_name;
    @JSONField(name = "headPortrait")
    private String head_portrait;
    /**
     * county, province, city, address, company and email carry no annotation, so their JSON keys
     * are the field names unchanged.
     */
    private String county;
    private String province;
    private String city;
    private String address;
    private String company;
    private String email;
    /**
     * A plain int, so it is 0 after the no-argument constructor and never null in the output.
     */
    private int gender;
    @JSONField(name = "certificateNo")
    private String certificate_no;
    @JSONField(name = "realName")
    private String real_name;

    /**
     * Leaves every String field null and gender 0, and nothing in this class can change them
     * afterwards.
     */
    public UpDateClientParams() {
    }

    /**
     * Takes camelCase parameters and stores each in the matching snake_case field, in declaration
     * order from postCode to realName.
     */
    public UpDateClientParams(String postCode, String nickName, String headPortrait, String county, String province, String city, String address, String company, String email, int gender, String certificateNo, String realName) {
        this.post_code = postCode;
        this.nick_name = nickName;
        this.head_portrait = headPortrait;
        this.county = county;
        this.province = province;
        this.city = city;
        this.address = address;
        this.company = company;
        this.email = email;
        this.gender = gender;
        this.certificate_no = certificateNo;
        this.real_name = realName;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getCounty() {
        return county;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getCertificate_no() {
        return certificate_no;
    }

    public String getReal_name() {
        return real_name;
    }

    @Override
    public String toString() {
        return "UpDateClientParams{" +
                "post_code='" + post_code + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", county='" + county + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", company='" + company + '\'' +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", certificate_no='" + certificate_no + '\'' +
                ", real_name='" + real_name + '\'' +
                '}';
    }
}
