/*
 * Carries a phone number, a code, a password and a repeated password, all fixed by the constructor
 * with no setters. Nothing here compares password with rePassword; both are passed on exactly as
 * given.
 */
package com.quaralix.axcx.bean;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 注册的请求参数(密码为 MD5)
 */
public class RegisterParams extends BaseParams {

    private String phone;
    private String code;
    private String password;
    private String rePassword;

    public RegisterParams() {
    }

    /**
     * The order is phone, code, password, rePassword, all Strings.
     */
    public RegisterParams(String phone, String code, String password, String rePassword) {
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.rePassword = rePassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public String getRePassword() {
        return rePassword;
    }

    @Override
    public String toString() {
        return "RegisterParams{" +
                "phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", rePassword='" + rePassword + '\'' +
                '}';
    }
}
