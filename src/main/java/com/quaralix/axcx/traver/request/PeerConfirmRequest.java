/*
 * Sends a carpool confirmation built from PeerParams through ObjectRequest. responseOk takes no
 * action on the returned BaseBean.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.traver.params.PeerParams;

/**
 * 拼车确认
 */
public class PeerConfirmRequest extends ObjectRequest<PeerParams,BaseBean> {
    public PeerConfirmRequest(BaseView baseView) {
        super(baseView);
        getModel().setApiInterface("http://server.example/api/order/confirmPeer");
    }

    @Override
    public void responseOk(BaseBean baseBean) {

    }
}
