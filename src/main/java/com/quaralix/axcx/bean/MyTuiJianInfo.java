/*
 * Holds a headPortrait string, a phone, a nickname and a call name, all as strings. Instances come
 * from the four-argument constructor or from setters on an empty object, and any field left unset
 * stays null.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 推荐的人
 */
public class MyTuiJianInfo implements Serializable {

    /**
     * Stored as a plain string; nothing here checks its content.
     */
    private String headPortrait;
    private String phone;
    /**
     * nickName and callName are separate fields. Neither falls back to the other when null, and
     * toString prints both.
     */
    private String nickName;
    private String callName;

    public MyTuiJianInfo() {
    }

    /**
     * The order is headPortrait, phone, nickName, callName; with four Strings, a swapped pair
     * still compiles.
     */
    public MyTuiJianInfo(String headPortrait, String phone, String nickName, String callName) {
        this.headPortrait = headPortrait;
        this.phone = phone;
        this.nickName = nickName;
        this.callName = callName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    @Override
    public String toString() {
        return "MyTuiJianInfo{" +
                "headPortrait='" + headPortrait + '\'' +
                ", phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", callName='" + callName + '\'' +
                '}';
    }
}
