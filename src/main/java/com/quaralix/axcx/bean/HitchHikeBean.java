package com.quaralix.axcx.bean;

/**
 * 顺风车行程记录, 与 TraverOrderBean 字段相同
 */
public class HitchHikeBean extends TraverOrderBean {

    public HitchHikeBean() {
    }
}
