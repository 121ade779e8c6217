/*
 * Holds one AsyncHttpClient for the whole app, created eagerly with the class. init attaches a
 * persistent cookie store and sets request logging, and every caller then gets that same client
 * from getAsyncHttpClient.
 */
package com.quaralix.axcx.http.auth;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * 持有全局唯一的 AsyncHttpClient; init 后会话 cookie 持久保存, 登陆状态在重启后仍有效
 */
public class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param showLog 是否打印请求日志
     */
    public void init(Context context, boolean showLog) {
        // The application context is used so the cookie store does not keep a reference to an
        // activity or service passed in here.
        asyncHttpClient.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        asyncHttpClient.setLoggingEnabled(showLog);
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }
}
