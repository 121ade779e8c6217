/*
 * Requests withdrawal history records from the tixianjilu endpoint page by page and passes each
 * parsed list to the TixianHistoryView. Fetching and paging come from PagedRequest, which calls
 * responseOk with the parsed beans.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory.presenter;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.TiXianHistoryBean;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.view.TixianHistoryView;

import java.util.List;

public class TixianHistoryPresenter extends PagedRequest<BasePageParams, TiXianHistoryBean> {

    TixianHistoryView view;

    @Override
    public void responseOk(List<TiXianHistoryBean> list) {
        view.showTixianHistory(list);
    }

    public TixianHistoryPresenter(TixianHistoryView view, Class<TiXianHistoryBean> clazz) {
        super(view, clazz);
        this.view = view;
        // No setCount call is made here, unlike the invoice presenter, so page size comes from the
        // base class and the supplied params.
        getModel().setApiInterface("http://rides.example/api/tixianjilu");
    }
}
