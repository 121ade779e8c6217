/*
 * Sends a request for its RequestContract. sendRequestToServer reads the contract's params, posts
 * them through ApiClient to the path given to setApiInterface, and routes the text response to
 * onSucceed or the failure to onFailure. setApiInterface therefore has to be called before
 * sending. The handle of the latest post is kept so that cancelRequest can stop it, and request
 * and response lines are logged unless setShowLog(false) is called.
 */
package com.quaralix.axcx.base.model;

import com.quaralix.axcx.base.model.contract.RequestModelApi;
import com.quaralix.axcx.base.request.contract.RequestContract;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.utils.LogUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 以 POST 把请求的参数发送到 apiInterface, 返回的文本交给请求的 onSucceed, 失败交给 onFailure.
 * 回调在发起请求的线程(主线程)上执行.
 */
public class RequestModel implements RequestModelApi {

    private RequestContract request;
    private String apiInterface;
    private boolean showLog = true;
    private RequestHandle requestHandle;

    public RequestModel(RequestContract request) {
        this.request = request;
    }

    @Override
    public void sendRequestToServer() {
        // Captured so that the callbacks' log lines name the path this request used, even if
        // setApiInterface changes it afterwards.
        final String api = apiInterface;
        RequestParams params = request.getParams();
        if (showLog) LogUtils.i("request: " + api + " params: " + params);
        requestHandle = ApiClient.post(api, params, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (showLog) LogUtils.i("response: " + api + " " + responseString);
                request.onSucceed(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (showLog) LogUtils.i("failure: " + api + " " + statusCode + " " + throwable);
                // The throwable's text is preferred over the body; the body is passed only when no
                // throwable is given.
                request.onFailure(statusCode, throwable != null ? throwable.toString() : responseString);
            }
        });
    }

    @Override
    public void cancelRequest() {
        // There is nothing to cancel before the first send or once the request has finished.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
    }

    @Override
    public String getApiInterface() {
        return apiInterface;
    }

    @Override
    public void setApiInterface(String apiInterface) {
        this.apiInterface = apiInterface;
    }

    @Override
    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }
}
