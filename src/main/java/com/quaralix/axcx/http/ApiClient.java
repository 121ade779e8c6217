/*
 * Static entry points for HTTP calls. All of them share the one AsyncHttpClient held by
 * HttpClientManager, so headers added through setHeader stay on that client for every later get
 * and post. getAsyncHttpHeader reads the stored login from the user preferences into a map that
 * setHeader accepts.
 */
package com.quaralix.axcx.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralix.axcx.http.auth.HttpClientManager;
import com.quaralix.axcx.utils.MyApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 对 AsyncHttpClient 的封装; 每个请求都带上登陆后保存的 token 与 secret 请求头
 */
public class ApiClient {

    private static AsyncHttpClient getClient() {
        // The client is fetched from the manager on each call rather than cached here.
        return HttpClientManager.getInstance().getAsyncHttpClient();
    }

    public static RequestHandle get(String url, ResponseHandlerInterface handler) {
        return getClient().get(url, handler);
    }

    public static RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
        return getClient().get(url, params, handler);
    }

    public static RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        return getClient().post(url, params, handler);
    }

    /**
     * 替换请求头中同名的值
     */
    public static void setHeader(Map<String, String> header) {
        // Each entry is added to the shared client under its key; passing the map from
        // getAsyncHttpHeader sets the token and secret headers.
        for (Map.Entry<String, String> entry : header.entrySet()) {
            getClient().addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 读取 SharedPreferences "user" 中保存的登陆凭据: token 与 sercet
     */
    public static Map<String, String> getAsyncHttpHeader() {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> header = new HashMap<>();
        // The preference key is spelled sercet while the header is named secret; a missing value
        // gives an empty string, never null.
        header.put("token", sp.getString("token", ""));
        header.put("secret", sp.getString("sercet", ""));
        return header;
    }
}
