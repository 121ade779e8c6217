// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay here to pay in, so every
// payment comes back as one the user cancelled (resultStatus 6001), as Alipay reports it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call would (callers run it off the main thread) and answers "user cancelled". */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_USER_CANCELLED);
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
