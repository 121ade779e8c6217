/*
 * Fetches the member's account amount and hands the parsed ClientAmount to a ClientAmountView; the
 * base ObjectRequest runs the request and calls responseOk with the result.
 */
package com.quaralix.axcx.menuActivity.historyorder.presenter;

import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.menuActivity.historyorder.view.ClientAmountView;

public class ClientAmountPresenter extends ObjectRequest<BaseParams, ClientAmount>{

    ClientAmountView view;
    public ClientAmountPresenter(ClientAmountView view, Class<ClientAmount> clazz) {
        super(view, clazz);
        // Kept under its own interface type so responseOk can call showClientAmount on it.
        this.view = view;
        getModel().setApiInterface("http://api.example/api/member/amount");
    }

    @Override
    public void responseOk(ClientAmount clientAmount) {
        view.showClientAmount(clientAmount);
    }

}
