/*
 * HTTP response bean that adds a single list of HitchHikeBean, which stays null until the setter
 * is called, to what BaseHttpBean provides.
 */
package com.quaralix.axcx.bean;

import com.quaralix.axcx.base.bean.BaseHttpBean;

import java.util.List;

public class HitchHikeBeanList extends BaseHttpBean {

    private List<HitchHikeBean> hikeBeanList;

    public List<HitchHikeBean> getHikeBeanList() {
        return hikeBeanList;
    }

    public void setHikeBeanList(List<HitchHikeBean> hikeBeanList) {
        this.hikeBeanList = hikeBeanList;
    }
}
