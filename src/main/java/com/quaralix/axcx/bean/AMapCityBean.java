/*
 * Serializable record of one administrative division, with its id, name, adcode, citycode, level
 * and parent. The no-argument constructor and the setters allow bean-style population, and the
 * full constructor sets every field at once. The only method with any logic is toString, which
 * lists all six fields.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 行政区划: level 为 province / city / district, parent 为上级的 adcode (省的上级为 100000)
 */
public class AMapCityBean implements Serializable {

    private int id;
    private String name;
    private String adcode;
    private String citycode;
    private String level;
    /**
     * An int, so a parent that is never set reads as 0 rather than null, while adcode is a String;
     * comparing the two needs a conversion such as Integer.parseInt.
     */
    private int parent;

    public AMapCityBean() {
    }

    public AMapCityBean(int id, String name, String adcode, String citycode, String level, int parent) {
        this.id = id;
        this.name = name;
        this.adcode = adcode;
        this.citycode = citycode;
        this.level = level;
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "AMapCityBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", adcode='" + adcode + '\'' +
                ", citycode='" + citycode + '\'' +
                ", level='" + level + '\'' +
                ", parent=" + parent +
                '}';
    }
}
