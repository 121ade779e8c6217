/*
 * Mutable holder for a company's id, phone and name, filled through the no-argument constructor
 * and setters; every field starts null, and toString quotes each value, so a missing one prints as
 * 'null'.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 所属公司 (客服电话)
 */
public class CompanyInfoBean implements Serializable {

    /**
     * Kept as a String, so ids are compared and shown as text, not as numbers.
     */
    private String id;
    private String phone;
    private String name;

    public CompanyInfoBean() {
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

    @Override
    public String toString() {
        return "CompanyInfoBean{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
