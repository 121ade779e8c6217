/*
 * Holds the status and message from the server's outer JSON envelope. fastjson maps the JSON keys
 * "status" and "msg" onto httpStatus and httpMsg through the JSONField annotations, so renaming
 * the Java fields leaves the wire names unchanged.
 */
package com.quaralix.axcx.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器返回的外层结构 {"status":"OK|ERROR|FAILURE|NOAUTH","msg":...,"data":...} 中的状态与信息
 */
public class BaseHttpBean extends BaseBean {

    @JSONField(name = "status")
    private String httpStatus;  // 返回状态
    @JSONField(name = "msg")
    private String httpMsg;     // 返回信息

    public BaseHttpBean() {
    }

    public String getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(String httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getHttpMsg() {
        return httpMsg;
    }

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }
}
