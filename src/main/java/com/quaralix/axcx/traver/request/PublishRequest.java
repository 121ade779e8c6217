/*
 * Publishes a shunfengche order from PublishTraverParams through ObjectRequest, and responseOk
 * takes no action. TraverActivity shows a snackbar for BaseHttpMsg events that carry this
 * endpoint.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.traver.params.PublishTraverParams;

public class PublishRequest extends ObjectRequest<PublishTraverParams, BaseBean> {
    public PublishRequest(BaseView baseView) {
        super(baseView);
        getModel().setApiInterface("http://server.example/api/order/traver");
    }

    @Override
    public void responseOk(BaseBean baseBean) {

    }
}
