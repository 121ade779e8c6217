/*
 * Base text callback that logs status, body and error; the fragments' handlers call super first,
 * so each reply is logged before it is parsed.
 */
package com.quaralix.axcx.http;

import com.quaralix.axcx.utils.LogUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 以文本(UTF-8)返回结果的回调, 在创建它的线程上执行
 */
public class TextResponseHandler extends TextHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogUtils.i("onSuccess: " + statusCode + " " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        LogUtils.i("onFailure: " + statusCode + " " + responseString + " " + throwable);
    }
}
