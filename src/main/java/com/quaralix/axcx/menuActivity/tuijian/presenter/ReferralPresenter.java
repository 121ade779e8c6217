/*
 * Fetches the member profile. The constructor points the inherited request model at the member
 * endpoint, and responseOk passes the parsed ClientBean to the view's clientBean callback.
 */
package com.quaralix.axcx.menuActivity.tuijian.presenter;

import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.menuActivity.tuijian.view.FeeRuleView;

public class ReferralPresenter extends ObjectRequest<BaseParams, ClientBean> {

    FeeRuleView view;

    public ReferralPresenter(FeeRuleView v, Class<ClientBean> cls) {
        super(v, cls);

        view = v;

        getModel().setApiInterface("http://rideshare.example/api/member");
    }

    @Override
    public void responseOk(ClientBean data) {

        view.clientBean(data);

    }
}
