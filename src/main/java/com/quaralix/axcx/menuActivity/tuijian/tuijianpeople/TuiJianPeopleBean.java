/*
 * Holds one referred person as parsed from JSON. JSONField maps the snake_case keys onto camelCase
 * fields, while the accessors keep snake_case names. Serializable lets instances pass through Java
 * serialization.
 */
package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TuiJianPeopleBean implements Serializable {

    @JSONField(name = "head_portrait")
    private String headPortrait;

    @JSONField(name = "phone")
    private String phone;

    @JSONField(name = "nick_name")
    private String nickName;

    @JSONField(name = "real_name")
    private String realName;

    /**
     * The no-argument constructor lets the JSON parser create an instance and then fill its
     * fields.
     */
    public TuiJianPeopleBean() {
    }

    /**
     * Copies all four values as given, with no null or format checks.
     */
    public TuiJianPeopleBean(String headPortrait, String phone, String nickName, String realName) {
        this.headPortrait = headPortrait;
        this.phone = phone;
        this.nickName = nickName;
        this.realName = realName;
    }

    public String getHead_portrait() {
        return headPortrait;
    }

    public void setHead_portrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick_name() {
        return nickName;
    }

    public void setNick_name(String nickName) {
        this.nickName = nickName;
    }

    public String getReal_name() {
        return realName;
    }

    public void setReal_name(String realName) {
        this.realName = realName;
    }
}
