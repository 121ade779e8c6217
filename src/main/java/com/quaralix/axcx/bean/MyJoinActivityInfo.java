/*
 * Describes one activity: id, name, description and logo, each as a string. It is created either
 * all at once by the four-argument constructor or empty and then filled through setters; any field
 * left unset is null.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 可参加的活动
 */
public class MyJoinActivityInfo implements Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * Only the string is stored; nothing here loads or checks whatever it refers to.
     */
    private String logo;

    public MyJoinActivityInfo() {
    }

    /**
     * All four parameters are Strings, so the order id, name, description, logo is not checked by
     * the compiler.
     */
    public MyJoinActivityInfo(String id, String name, String description, String logo) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "MyJoinActivityInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
