/*
 * Serializable holder for one address-book entry: a name and the list of phone numbers found for
 * it, so one contact can carry several numbers.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人: 姓名与号码
 */
public class SystemContact implements Serializable {

    private String name;
    private List<String> phones;

    public SystemContact() {
    }

    public SystemContact(String name, List<String> phones) {
        this.name = name;
        this.phones = phones;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        // The list itself is kept, not a copy, so later changes to it show up here.
        this.phones = phones;
    }

    @Override
    public String toString() {
        return "SystemContact{" +
                "name='" + name + '\'' +
                ", phones=" + phones +
                '}';
    }
}
