/*
 * Paged request for account log entries, parsing each page into MyAccountInfoBean items. The
 * constructor points the model at the account log endpoint, and every successful page is forwarded
 * unchanged to the view's showAccountInfo.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo.presenter;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.account.accountinfo.MyAccountInfoBean;
import com.quaralix.axcx.menuActivity.account.accountinfo.view.AccountInfoView;

import java.util.List;

public class AccountInfoPresenter extends PagedRequest<BasePageParams, MyAccountInfoBean> {

    AccountInfoView view;

    public AccountInfoPresenter(AccountInfoView view, Class<MyAccountInfoBean> clazz) {
        super(view, clazz);
        this.view = view;
        getModel().setApiInterface("http://taxi.example/api/accountlog");
    }

    @Override
    public void responseOk(List<MyAccountInfoBean> list) {
        view.showAccountInfo(list);
    }
}
