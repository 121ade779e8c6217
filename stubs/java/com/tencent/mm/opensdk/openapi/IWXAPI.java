// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer carried by the intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    void detach();
}
