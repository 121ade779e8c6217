/*
 * Bean whose force, crc and hvalue fields are bound to JSON keys of the same names through
 * fastjson annotations, with getters, setters and a toString.
 */
package com.quaralix.axcx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.bean.BaseBean;

public class CheckAppBean extends BaseBean {


    /**
     * A constant holding 0; this class declares it but never compares force against it.
     */
    public static final int UPDATE_FORCE = 0;

    @JSONField(name = "force")
    private int force;

    @JSONField(name = "crc")
    private long crc;

    @JSONField(name = "hvalue")
    private String hvalue;

    public CheckAppBean() {
    }

    public CheckAppBean(int force, long crc, String hvalue) {
        this.force = force;
        this.crc = crc;
        this.hvalue = hvalue;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public String getHvalue() {
        return hvalue;
    }

    public void setHvalue(String hvalue) {
        this.hvalue = hvalue;
    }

    @Override
    public String toString() {
        return "CheckAppBean{" +
                "force=" + force +
                ", crc='" + crc + '\'' +
                ", hvalue='" + hvalue + '\'' +
                '}';
    }
}
