// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). There is no WeChat here to
// pay in: the api it makes answers every payment request the way WeChat answers one the user leaves, with a
// PayResp whose errCode is ERR_USER_CANCEL (-2). WeChat delivers its answer in an intent that the app passes to
// handleIntent; here the answer goes, on the main looper, to the handler last given to handleIntent on that api.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    private static final class Api implements IWXAPI {
        private String appId;
        private IWXAPIEventHandler handler;
        private boolean detached;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null) this.appId = appId;
            return !detached;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x27000D00;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            if (detached || req == null || !req.checkArgs()) return false;
            final IWXAPIEventHandler h = handler;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (h == null) return;
                    BaseResp resp;
                    if (req instanceof PayReq) {
                        PayResp pay = new PayResp();
                        pay.prepayId = ((PayReq) req).prepayId;
                        pay.extData = ((PayReq) req).extData;
                        resp = pay;
                    } else {
                        resp = new BaseResp() {
                            @Override
                            public int getType() {
                                return req.getType();
                            }
                        };
                    }
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp.errStr = "用户取消";
                    resp.transaction = req.transaction;
                    h.onResp(resp);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (detached) return false;
            this.handler = handler;
            return false;
        }

        @Override
        public void detach() {
            detached = true;
            handler = null;
        }
    }
}
