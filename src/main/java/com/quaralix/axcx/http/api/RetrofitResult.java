/*
 * Generic reply envelope with a status string, a message and a payload of type T. The fields start
 * null and change only through the setters, which do not check the status value.
 */
package com.quaralix.axcx.http.api;

import java.io.Serializable;

/**
 * 接口返回的统一格式: {"status":"OK|ERROR|FAILURE|NOAUTH","msg":...,"data":...}
 */
public class RetrofitResult<T> implements Serializable {

    private String status;

    private String msg;

    /**
     * Serializing an instance works only when data is null or is itself serializable.
     */
    private T data;

    public RetrofitResult() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RetrofitResult{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
