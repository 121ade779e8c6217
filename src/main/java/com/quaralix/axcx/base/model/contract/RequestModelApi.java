/*
 * Model contract: set the API path and log switch, then send or cancel the request.
 */
package com.quaralix.axcx.base.model.contract;

/**
 * 发送请求的 Model
 */
public interface RequestModelApi {

    void sendRequestToServer();

    void cancelRequest();

    String getApiInterface();

    void setApiInterface(String apiInterface);

    void setShowLog(boolean showLog);
}
