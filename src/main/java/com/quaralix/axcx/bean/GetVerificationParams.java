/*
 * Holds a phone number and a type string, both set only by the two-argument constructor. There are
 * no setters, so a default-built instance keeps both values null.
 */
package com.quaralix.axcx.bean;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 获取短信验证码的请求参数
 */
public class GetVerificationParams extends BaseParams {

    private String phone;
    private String type;

    public GetVerificationParams() {
    }

    public GetVerificationParams(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GetVerificationParams{" +
                "phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
