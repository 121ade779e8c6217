/*
 * Activity bean with an id, a name, a description and a logo, all strings held as given and null
 * until set.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 可参加的活动
 */
public class JoinActivityBean extends BaseBean {

    /**
     * This id is a String, not an int as in CarBean and ConpousBean.
     */
    private String id;
    private String name;
    private String description;
    /**
     * A logo reference kept as a string; this class neither loads nor checks it.
     */
    private String logo;

    public JoinActivityBean() {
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
        // Every value prints quoted.
        return "JoinActivityBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
