/*
 * Base callback for byte responses that only logs: success logs the status and byte count,
 * counting a null body as 0 bytes, and failure logs the status and error.
 */
package com.quaralix.axcx.http;

import com.quaralix.axcx.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 以字节返回结果的回调(图片等), 不限制返回的内容类型
 */
public class BinaryResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        LogUtils.i("onSuccess: " + statusCode + " " + (binaryData != null ? binaryData.length : 0) + " bytes");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        LogUtils.i("onFailure: " + statusCode + " " + error);
    }
}
