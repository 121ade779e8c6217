/*
 * A serializable holder for a list of AMapCityBean, set either through its constructor or through
 * its setter, with no logic of its own.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.util.List;

public class AMapCityData implements Serializable {

    private List<AMapCityBean> cityBeanList;

    public AMapCityData() {
    }

    public AMapCityData(List<AMapCityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    public List<AMapCityBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<AMapCityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }
}
