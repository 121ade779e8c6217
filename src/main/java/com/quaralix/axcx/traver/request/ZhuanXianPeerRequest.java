/*
 * Sends ZhuanXianPeerParams to the endpoint that selects a special line by passengers, through
 * ObjectRequest. responseOk takes no action on the returned BaseBean.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.traver.params.ZhuanXianPeerParams;

public class ZhuanXianPeerRequest extends ObjectRequest<ZhuanXianPeerParams,BaseBean> {
    public ZhuanXianPeerRequest(BaseView baseView) {
        super(baseView);
        getModel().setApiInterface("http://server.example/api/special/selectLineByPassages");
    }

    @Override
    public void responseOk(BaseBean baseBean) {

    }
}
