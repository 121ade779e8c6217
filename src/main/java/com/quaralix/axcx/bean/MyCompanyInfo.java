/*
 * Holds a company's id, phone and name as strings. It has the same three fields as CompanyInfoBean
 * but adds a three-argument constructor that takes them in the order id, phone, name.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 所属公司
 */
public class MyCompanyInfo implements Serializable {

    private String id;
    private String phone;
    private String name;

    public MyCompanyInfo() {
    }

    public MyCompanyInfo(String id, String phone, String name) {
        this.id = id;
        this.phone = phone;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * Quotes each value, so a null field prints as 'null' rather than being left out.
     */
    @Override
    public String toString() {
        return "MyCompanyInfo{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
