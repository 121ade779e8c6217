/*
 * Request-failure bean that holds a single message string, null until set and printed quoted by
 * toString.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 请求失败的信息
 */
public class FailureBean extends BaseBean {

    private String msg;

    public FailureBean() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FailureBean{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
