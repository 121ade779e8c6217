/*
 * Pairs the requested API path with the server's msg text, to be handed to the view after a
 * successful request; both values are set once in the constructor and have no setters.
 */
package com.quaralix.axcx.base.bean;

/**
 * 请求成功后交给界面的信息: 请求的接口地址与服务器返回的 msg
 */
public class BaseHttpMsg {

    private String api;
    private String msg;

    public BaseHttpMsg(String api, String msg) {
        this.api = api;
        this.msg = msg;
    }

    public String getApi() {
        return api;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseHttpMsg{" +
                "api='" + api + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
