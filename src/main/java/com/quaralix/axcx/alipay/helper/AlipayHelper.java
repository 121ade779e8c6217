package com.quaralix.axcx.alipay.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quaralix.axcx.listener.PayResultListener;

import java.util.Map;

/**
 * 支付宝支付
 * The SDK call blocks, so it runs on its own thread; the outcome reaches the listener on the main
 * thread as a text, and only "支付成功" means the order was paid.
 */
public class AlipayHelper {

    private final Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo 服务端签好的订单信息
     * @param listener  支付结果回调
     */
    public void payV2(final String orderInfo, final PayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String text = getResultText(result == null ? null : result.get("resultStatus"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.payResult(text);
                    }
                });
            }
        }).start();
    }

    /**
     * 9000 paid, 8000 still being confirmed, 6001 cancelled by the user, 6002 network error; any
     * other status is a failure.
     */
    private static String getResultText(String resultStatus) {
        if ("9000".equals(resultStatus)) return "支付成功";
        if ("8000".equals(resultStatus)) return "支付结果确认中";
        if ("6001".equals(resultStatus)) return "支付已取消";
        if ("6002".equals(resultStatus)) return "网络连接出错";
        return "支付失败";
    }
}
