/*
 * Contract the account presenter calls to hand a fetched page of account log entries to the
 * screen.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.account.accountinfo.MyAccountInfoBean;

import java.util.List;

public interface AccountInfoView extends ListView {

    void showAccountInfo(List<MyAccountInfoBean> list);
}
