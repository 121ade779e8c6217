/*
 * Request-error bean holding an HTTP status code, its message and the api the error came from.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 请求出错的信息
 */
public class ErrorBean extends BaseBean {

    /**
     * 0 until set, which is not a real HTTP status code.
     */
    private int httpStatus;
    private String httpMsg;
    /**
     * Stored as given; nothing here checks or formats it.
     */
    private String api;

    public ErrorBean() {
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getHttpMsg() {
        return httpMsg;
    }

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public String toString() {
        // The int prints unquoted and the two strings print quoted.
        return "ErrorBean{" +
                "httpStatus=" + httpStatus +
                ", httpMsg='" + httpMsg + '\'' +
                ", api='" + api + '\'' +
                '}';
    }
}
