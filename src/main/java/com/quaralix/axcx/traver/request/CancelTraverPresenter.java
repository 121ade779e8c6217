/*
 * Sends a shunfengche cancel request built from CancelTraverParams through ObjectRequest.
 * responseOk takes no action on the returned BaseBean.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.traver.params.CancelTraverParams;

public class CancelTraverPresenter extends ObjectRequest<CancelTraverParams,BaseBean> {
    public CancelTraverPresenter(BaseView baseView) {
        super(baseView);
        getModel().setApiInterface("http://server.example/api/order/shunFengCheCancel");
    }

    @Override
    public void responseOk(BaseBean baseBean) {

    }
}
