/*
 * Starts a WeChat payment: pay parses the prepay JSON into a PayReq, registers an IWXAPI under its
 * appId, hooks this object up as the event handler and sends the request. Every outcome ends in
 * sendResult. A parse failure or a refused send gives -1 at once, while onResp later maps WeChat's
 * error code to 0 or -1 and detaches the API. Results leave only as the package-limited broadcast,
 * so callers listen for that action rather than get a return value.
 */
package com.quaralix.axcx.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.quaralix.axcx.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付
 * Builds the PayReq from the server's prepay data and sends it to WeChat. WeChat's answer goes out
 * as the broadcast WXPAY_RESULT_ACTION with int "order_title": 0 paid, -1 not paid.
 */
public class WechatPayHelper implements IWXAPIEventHandler {

    public static final String WXPAY_RESULT_ACTION = "com.quaralix.axcx.WXPAY_RESULT_ACTION";

    private final Activity activity;
    /**
     * Set in pay and cleared in onResp after detaching; each pay call replaces it.
     */
    private IWXAPI api;

    public WechatPayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param json 服务端返回的预支付信息：appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void pay(String json) {
        PayReq req = new PayReq();
        try {
            // Any exception here, malformed or null JSON included, ends with -1 and no request
            // sent.
            JSONObject object = new JSONObject(json);
            req.appId = get(object, "appid", "appId");
            req.partnerId = get(object, "partnerid", "partnerId");
            req.prepayId = get(object, "prepayid", "prepayId");
            req.packageValue = get(object, "package", "packageValue");
            req.nonceStr = get(object, "noncestr", "nonceStr");
            req.timeStamp = get(object, "timestamp", "timeStamp");
            req.sign = get(object, "sign", "sign");
        } catch (Exception e) {
            LogUtils.i("WechatPayHelper: " + e);
            sendResult(-1);
            return;
        }
        // The API is created with the appId taken from the data, so parsing must have succeeded
        // first.
        api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // WeChat's answer comes back through handleIntent to onResp.
        api.handleIntent(activity.getIntent(), this);
        // sendReq returning false is the only failure reported straight away; other outcomes
        // arrive through onResp.
        if (!api.sendReq(req)) {
            sendResult(-1);
        }
    }

    private static String get(JSONObject object, String name, String otherName) {
        // Prefers the lower-case key, then the camel-case one, else null. For example,
        // {"appId":"x"} gives x for appId.
        return object.has(name) ? object.optString(name) : object.optString(otherName, null);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("WechatPayHelper onResp: " + resp.errCode + " " + resp.errStr);
        // Only ERR_OK counts as paid; cancel and every other code become -1.
        sendResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : -1);
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    private void sendResult(int code) {
        Intent intent = new Intent(WXPAY_RESULT_ACTION);
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("order_title", code);
        activity.sendBroadcast(intent);
    }
}
